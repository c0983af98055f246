// Stand-in for the TopOn ad SDK (not served by any registry): the splash events an adapter reports to TopOn.
package com.anythink.splashad.unitgroup.api;

public interface CustomSplashEventListener {
    void onSplashAdShow();

    void onSplashAdDismiss();

    void onSplashAdClicked();
}
