/*
 * Full-screen video playback callbacks: shown, clicked, closed, skipped, completed, or failed with
 * an error message.
 */
package com.fentalix.mobiadsdk.listener;

public interface MobiShowFullScreenVideoAdListener extends AdBaseListener {
    void onFullScreenVideoShow();

    void onFullScreenVideoClick();

    void onFullScreenVideoClose();

    void onSkippedVideo();

    void onVideoComplete();

    void onVideoError(String message);
}
