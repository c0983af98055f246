/*
 * Plain data holder for one ad source's settings and the day they apply to, with a default
 * constructor, accessors and a toString. coreId2, coreKey and frequency can only be set and are
 * read back only through toString. coreKey2 has no setter, so it keeps its default.
 */
package app.adshow.model;

/**
 * Configuration of one ad source together with the day it applies to; AdShowDao stores only
 * coreId, sourceId and sameDay from it.
 */
public class AdShowItem {
    /**
     * 广告平台id
     */
    private int adSdkId;
    /**
     * 相同广告源ID
     */
    private String coreId;
    /**
     * 相同广告源ID 2
     */
    private String coreId2;
    /**
     * 相同广告源Key
     */
    private String coreKey;
    /**
     * 相同广告源Key 2
     */
    private String coreKey2;
    /**
     * 组ID
     */
    private String groupId;
    /**
     * 广告源ID
     */
    private String sourceId;
    /**
     * 频次
     */
    private int frequency;
    /**
     * 标识当天
     */
    private String sameDay;

    /**
     * Leaves the int fields at 0 and every String field null until its setter is called.
     */
    public AdShowItem() {
    }


    public int getAdSdkId() {
        return adSdkId;
    }

    public void setAdSdkId(int adSdkId) {
        this.adSdkId = adSdkId;
    }

    public void setCoreId(String coreId) {
        this.coreId = coreId;
    }

    public String getCoreId() {
        return coreId;
    }

    /**
     * Frequency has no getter, so this value shows up only in toString output.
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setCoreId2(String coreId2) {
        this.coreId2 = coreId2;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setCoreKey(String coreKey) {
        this.coreKey = coreKey;
    }

    /**
     * A String here, but AdShowDao stores it in the integer-typed sameday column and compares days
     * against it.
     */
    public String getSameDay() {
        return sameDay;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSameDay(String sameDay) {
        this.sameDay = sameDay;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public String toString() {
        // Lists every field. Null Strings print as the text null inside the quotes through
        // concatenation.
        return "AdShowList{" +
                "adSdkId=" + adSdkId +
                ", coreId='" + coreId + '\'' +
                ", coreId2='" + coreId2 + '\'' +
                ", coreKey='" + coreKey + '\'' +
                ", coreKey2='" + coreKey2 + '\'' +
                ", groupId='" + groupId + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", frequency=" + frequency +
                ", sameDay='" + sameDay + '\'' +
                '}';
    }
}
