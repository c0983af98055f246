/*
 * Full-screen video load result: a video path, or an error message.
 */
package com.fentalix.mobiadsdk.listener;

public interface MobiLoadFullScreenVideoAdListener extends AdBaseListener {
    void onFullScreenVideoLoaded(String path);

    void onFullScreenVideoError(String message);
}
