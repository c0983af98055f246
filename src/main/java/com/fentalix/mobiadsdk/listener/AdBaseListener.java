package com.fentalix.mobiadsdk.listener;

/**
 * Common type of the Mobi ad listeners.
 */
public interface AdBaseListener {
}
