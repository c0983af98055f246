/*
 * Builder creates one MobiInnerAdSlot up front and writes every setter straight into it. build
 * returns that same object, so a setter called after build still changes the slot already handed
 * out, and repeated build calls return one instance. The slot has only getters, and any colour
 * left unset reads null.
 */
package com.fentalix.mobiadsdk.bean;

/**
 * Inner ad (promotion carousel) settings made through Builder; the colours are strings for
 * Color.parseColor, such as "#FF3366".
 */
public class MobiInnerAdSlot {
    private String senseId;
    private String themeColor;
    private String titleTextColor;
    private String describe_bg;
    private String describe_text_color;
    private String indicatorColor;

    public String getSenseId() {
        return senseId;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public String getDescribe_bg() {
        return describe_bg;
    }

    public String getDescribe_text_color() {
        return describe_text_color;
    }

    public String getIndicatorColor() {
        return indicatorColor;
    }

    public static class Builder {
        /**
         * Shared by every result of build, as no copy is ever made.
         */
        private final MobiInnerAdSlot slot = new MobiInnerAdSlot();

        public Builder setSenseId(String senseId) {
            slot.senseId = senseId;
            return this;
        }

        public Builder setThemeColor(String themeColor) {
            slot.themeColor = themeColor;
            return this;
        }

        public Builder setTitleTextColor(String titleTextColor) {
            slot.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setDescribe_bg(String describe_bg) {
            slot.describe_bg = describe_bg;
            return this;
        }

        public Builder setDescribe_text_color(String describe_text_color) {
            slot.describe_text_color = describe_text_color;
            return this;
        }

        public Builder setIndicatorColor(String indicatorColor) {
            slot.indicatorColor = indicatorColor;
            return this;
        }

        /**
         * Returns the same instance on each call rather than a new slot.
         */
        public MobiInnerAdSlot build() {
            return slot;
        }
    }
}
