/*
 * Callbacks for showing a full-screen video: show with ad info, video start, video error, video
 * completion, click and close.
 */
package com.meltefen.listener;

import com.meltefen.ad.module.MelteFenInfo;

public interface NeoShowFullScreenVideoAdListener extends AdBaseListener {
    void onFullScreenVideoShow(MelteFenInfo melteFenInfo);

    void onFullScreenVideoVideoStart();

    void onFullScreenVideoVideoError(String msg);

    void onFullScreenVideoVideoComplete();

    void onFullScreenVideoClick();

    void onFullScreenVideoClose();
}
