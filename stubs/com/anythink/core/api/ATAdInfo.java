// Stand-in for the TopOn ad SDK (not served by any registry): the ad info its callbacks hand over.
// Every stand-in ad is worth the same eCPM.
package com.anythink.core.api;

public class ATAdInfo {

    private final double ecpm = 85.0;

    public double getEcpm() {
        return ecpm;
    }
}
