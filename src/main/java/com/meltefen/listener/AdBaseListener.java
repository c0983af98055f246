package com.meltefen.listener;

/**
 * Common parent of the SDK's callbacks. It declares nothing: each sub-interface has its own
 * failure signature.
 */
public interface AdBaseListener {
}
