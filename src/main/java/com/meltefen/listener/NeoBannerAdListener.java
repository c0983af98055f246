/*
 * Banner ad callbacks: the loaded view, an error message, show with ad info, click, and close with
 * a message.
 */
package com.meltefen.listener;

import android.view.View;

import com.meltefen.ad.module.MelteFenInfo;

public interface NeoBannerAdListener extends AdBaseListener {
    void onBannerLoaded(View view);

    void onBannerError(String msg);

    void onBannerShow(MelteFenInfo melteFenInfo);

    void onBannerClick();

    void onBannerClose(String msg);
}
