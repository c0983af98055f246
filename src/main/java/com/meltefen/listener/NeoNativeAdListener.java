package com.meltefen.listener;

/**
 * Listener of self-rendered native ads. No network here serves them, so it has no callbacks.
 */
public interface NeoNativeAdListener extends AdBaseListener {
}
