/*
 * Mutable holder that pairs a senseId with an eCPM value; both are set in the constructor and can
 * be changed later.
 */
package com.meltefen.ad.module;

public class MelteFenInfo {
    private double ecpm;
    private String senseId;

    public MelteFenInfo(String senseId, double ecpm) {
        this.senseId = senseId;
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getSenseId() {
        return senseId;
    }

    public void setEcpm(double price) {
        this.ecpm = price;
    }

    public void setSenseId(String senseId) {
        this.senseId = senseId;
    }
}
