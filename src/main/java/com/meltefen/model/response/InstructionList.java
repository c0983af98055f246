package com.meltefen.model.response;

/**
 * One ad source of a sense answer's instructions (fastjson bean): the network, the network's
 * placement ids and key, the MelteFen source id and its daily frequency.
 */
public class InstructionList {
    /**
     * A primitive field is left at 0 when the JSON lacks it.
     */
    private int adSdkId;
    private String coreId;
    /**
     * Strings stay null when absent, so callers must handle a missing second placement id.
     */
    private String coreId2;
    private String coreKey;
    private String sourceId;
    /**
     * Reads 0 when absent from the answer, like adSdkId.
     */
    private int frequency;

    public int getAdSdkId() {
        return adSdkId;
    }

    public void setAdSdkId(int adSdkId) {
        this.adSdkId = adSdkId;
    }

    public String getCoreId() {
        return coreId;
    }

    public void setCoreId(String coreId) {
        this.coreId = coreId;
    }

    public String getCoreId2() {
        return coreId2;
    }

    public void setCoreId2(String coreId2) {
        this.coreId2 = coreId2;
    }

    public String getCoreKey() {
        return coreKey;
    }

    public void setCoreKey(String coreKey) {
        this.coreKey = coreKey;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
