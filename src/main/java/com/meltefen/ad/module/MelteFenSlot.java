/*
 * Describes one ad placement: target containers and sizes, native-ad views and renderer, reward
 * details, user and orientation. Values are gathered in the nested Builder and copied once into
 * the slot by the private constructor. adSdkId, sourceId, coreId, groupId, sameDay and ecpm are
 * not in the Builder and can only be filled through the slot's setters after build. The slot keeps
 * its Builder so that destory can clear the view references in both objects.
 */
package com.meltefen.ad.module;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.anythink.nativead.api.ATNativeAdRenderer;

public class MelteFenSlot {
    private int adSdkId;
    private String sourceId;
    private String coreId;

    private ViewGroup splashView;

    private int expressViewWidth;
    private int expressViewHeight;
    private int bannerViewWidth;
    private int bannerViewHeight;

    private String senseId;
    private String groupId;
    private String sameDay;
    /**
     * Boxed Double, so it stays null until setEcpm is called, unlike the primitive fields, which
     * default to 0.
     */
    private Double ecpm;


    private ViewGroup nativeView;
    private Button nativeCreative;
    private ImageView nativeDisLike;
    private String rewardName;
    private int rewardAmount;
    private String userId;
    private int orientation;
    /**
     * The Builder this slot came from, kept so destory can clear the views it still holds.
     */
    private Builder builder;
    /**
     * Package-private, unlike the other fields, so classes in this package can read it without the
     * getter.
     */
    ATNativeAdRenderer nativeRender;
    private int viewPadding;
    /**
     * Clears the splash and native view references in the slot and in its Builder so that neither
     * keeps those views reachable. The Builder is cleared as well because it holds the same views
     * and could pass them to another build. Sizes, ids and the renderer stay as they are, and the
     * view getters return null afterwards. A second call changes nothing further.
     */
    public void destory() {
        splashView = null;
        nativeView = null;
        nativeCreative = null;
        nativeDisLike = null;
        if (builder != null) {
            builder.splashView = null;
            builder.nativeView = null;
            builder.nativeCreative = null;
            builder.nativeDisLike = null;
        }
    }

    public int getAdSdkId() {
        return adSdkId;
    }

    public int getBannerViewHeight() {
        return bannerViewHeight;
    }

    public int getBannerViewWidth() {
        return bannerViewWidth;
    }

    public String getCoreId() {
        return coreId;
    }

    public Double getEcpm() {
        return ecpm;
    }

    public int getExpressViewHeight() {
        return expressViewHeight;
    }

    /**
     * The int field is widened on return; for example, 320 comes back as 320.0f.
     */
    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public String getGroupId() {
        return groupId;
    }

    public Button getNativeCreative() {
        return nativeCreative;
    }

    public ImageView getNativeDisLike() {
        return nativeDisLike;
    }

    public ATNativeAdRenderer getNativeRender() {
        return nativeRender;
    }

    public ViewGroup getNativeView() {
        return nativeView;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getSameDay() {
        return sameDay;
    }

    public String getSenseId() {
        return senseId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public ViewGroup getSplashView() {
        return splashView;
    }

    public String getUserId() {
        return userId;
    }

    public int getViewPadding() {
        return viewPadding;
    }

    public void setAdSdkId(int adSdkId) {
        this.adSdkId = adSdkId;
    }

    public void setCoreId(String coreId) {
        this.coreId = coreId;
    }

    public void setEcpm(Double ecpm) {
        this.ecpm = ecpm;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSameDay(String sameDay) {
        this.sameDay = sameDay;
    }

    public void setSenseId(String senseId) {
        this.senseId = senseId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Each Builder value is copied once, so later Builder setter calls do not reach this slot.
     * ecpm, adSdkId and the ids other than senseId start as null or 0.
     */
    private MelteFenSlot(Builder builder) {
        this.builder = builder;

        this.splashView = builder.splashView;

        this.expressViewWidth = builder.expressViewWidth;
        this.expressViewHeight = builder.expressViewHeight;
        this.bannerViewWidth = builder.bannerViewWidth;
        this.bannerViewHeight = builder.bannerViewHeight;

        this.nativeView = builder.nativeView;
        this.nativeCreative = builder.nativeCreative;
        this.nativeDisLike = builder.nativeDisLike;

        this.senseId = builder.senseId;
        this.rewardName = builder.rewardName;
        this.rewardAmount = builder.rewardAmount;
        this.userId = builder.userId;
        this.orientation = builder.orientation;
        this.nativeRender = builder.nativeRender;
        this.viewPadding = builder.viewPadding;

    }

    /**
     * Each setter stores one value and returns the same Builder so calls can be chained before
     * build. Any value left unset keeps its Java default, 0 or null.
     */
    public static class Builder {
        private ViewGroup splashView;

        private int expressViewWidth;
        private int expressViewHeight;
        private int bannerViewWidth;
        private int bannerViewHeight;

        private ViewGroup nativeView;
        private Button nativeCreative;
        ATNativeAdRenderer nativeRender;
        private ImageView nativeDisLike;

        private String senseId;
        private String rewardName;
        private int rewardAmount;
        private String userId;
        private int orientation;
        private int viewPadding;

        /**
         * Each call creates a new slot that shares this Builder, so destory on any of those slots
         * also clears the views for later builds.
         */
        public MelteFenSlot build() {
            return new MelteFenSlot(this);
        }

        /**
         * Pairs with setBannerViewWidth, and the two supply getBannerViewHeight and
         * getBannerViewWidth on the slot.
         */
        public Builder setBanerViewHeight(int bannerViewHeight) {
            this.bannerViewHeight = bannerViewHeight;
            return this;
        }

        public Builder setBannerViewWidth(int bannerViewWidth) {
            this.bannerViewWidth = bannerViewWidth;
            return this;
        }

        public Builder setExpressViewHeight(int expressViewHeight) {
            this.expressViewHeight = expressViewHeight;
            return this;
        }

        public Builder setExpressViewWidth(int expressViewWidth) {
            this.expressViewWidth = expressViewWidth;
            return this;
        }

        public Builder setNativeCreative(Button nativeCreative) {
            this.nativeCreative = nativeCreative;
            return this;
        }

        public Builder setNativeDisLike(ImageView nativeDisLike) {
            this.nativeDisLike = nativeDisLike;
            return this;
        }

        /**
         * The field is package-private, but this public setter lets callers in other packages
         * supply the renderer.
         */
        public Builder setNativeRender(ATNativeAdRenderer nativeRender) {
            this.nativeRender = nativeRender;
            return this;
        }

        public Builder setNativeView(ViewGroup nativeView) {
            this.nativeView = nativeView;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        /**
         * senseId is the only identifier the Builder sets; the slot can still replace it through
         * its own setSenseId.
         */
        public Builder setSenseId(String senseId) {
            this.senseId = senseId;
            return this;
        }

        public Builder setSplashView(ViewGroup splashView) {
            this.splashView = splashView;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
