/*
 * Show callbacks for a native express ad; unlike the other listeners here, it does not extend
 * AdBaseListener.
 */
package com.meltefen.listener;

import com.meltefen.ad.module.MelteFenInfo;

public interface NeoShowNativeExpressListener{
    void onShowError(String msg);

    void onNativeExpressShow(MelteFenInfo melteFenInfo);

    void onNativeExpressClick();

    void onNativeExpressClose();
}
