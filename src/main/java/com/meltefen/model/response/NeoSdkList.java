package com.meltefen.model.response;

/**
 * One ad network of the activation answer's sdkList (fastjson bean): its network id (8 is TopOn)
 * and the app id and key to initialise it with.
 */
public class NeoSdkList {
    /**
     * A primitive field: it reads 0 when the JSON omits it, never null.
     */
    private int adSdkId;
    /**
     * The string fields stay null when the answer lacks them.
     */
    private String sdkInitId;
    private String sdkInitKey;

    public int getAdSdkId() {
        return adSdkId;
    }

    public void setAdSdkId(int adSdkId) {
        this.adSdkId = adSdkId;
    }

    public String getSdkInitId() {
        return sdkInitId;
    }

    public void setSdkInitId(String sdkInitId) {
        this.sdkInitId = sdkInitId;
    }

    public String getSdkInitKey() {
        return sdkInitKey;
    }

    public void setSdkInitKey(String sdkInitKey) {
        this.sdkInitKey = sdkInitKey;
    }

    @Override
    public String toString() {
        // Prints all three fields, the key included.
        return "NeoSdkList{" +
                "adSdkId=" + adSdkId +
                ", sdkInitId='" + sdkInitId + '\'' +
                ", sdkInitKey='" + sdkInitKey + '\'' +
                '}';
    }
}
