// Stand-in for the TopOn ad SDK (not served by any registry): the banner events an adapter reports to TopOn.
package com.anythink.banner.unitgroup.api;

public interface CustomBannerEventListener {
    void onBannerAdShow();

    void onBannerAdClicked();

    void onBannerAdClose();
}
