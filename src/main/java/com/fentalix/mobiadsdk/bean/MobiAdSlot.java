/*
 * Builder collects the four settings, and build copies them into a new MobiAdSlot. That slot has
 * only getters, so later builder changes do not reach a slot already built. Unset values stay null
 * or 0. MobiNativeExpressView reads a width or height of 0 or less as match parent or wrap
 * content.
 */
package com.fentalix.mobiadsdk.bean;

import android.view.ViewGroup;

/**
 * Ad request settings made through Builder: the placement id, the container a splash ad goes
 * into, and the size of a native express ad.
 */
public class MobiAdSlot {
    private String senseId;
    private ViewGroup viewGroup;
    private int expressViewWidth;
    private int expressViewHeight;

    public String getSenseId() {
        return senseId;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public int getExpressViewWidth() {
        return expressViewWidth;
    }

    public int getExpressViewHeight() {
        return expressViewHeight;
    }

    public static class Builder {
        private String senseId;
        private ViewGroup viewGroup;
        private int expressViewWidth;
        private int expressViewHeight;

        public Builder setSenseId(String senseId) {
            this.senseId = senseId;
            return this;
        }

        public Builder setViewGroup(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
            return this;
        }

        public Builder setExpressViewWidth(int expressViewWidth) {
            this.expressViewWidth = expressViewWidth;
            return this;
        }

        public Builder setExpressViewHeight(int expressViewHeight) {
            this.expressViewHeight = expressViewHeight;
            return this;
        }

        /**
         * Each call makes a fresh slot, so one builder can yield several independent slots.
         */
        public MobiAdSlot build() {
            MobiAdSlot slot = new MobiAdSlot();
            slot.senseId = senseId;
            slot.viewGroup = viewGroup;
            slot.expressViewWidth = expressViewWidth;
            slot.expressViewHeight = expressViewHeight;
            return slot;
        }
    }
}
