/*
 * Carries only a placement id. Builder keeps the id, and build copies it into a new read-only slot
 * on each call.
 */
package com.fentalix.mobiadsdk.bean;

/**
 * Floating ad settings: the placement id.
 */
public class MobiSuspendingAdSlot {
    private String senseId;

    public String getSenseId() {
        return senseId;
    }

    public static class Builder {
        private String senseId;

        public Builder setSenseId(String senseId) {
            this.senseId = senseId;
            return this;
        }

        public MobiSuspendingAdSlot build() {
            MobiSuspendingAdSlot slot = new MobiSuspendingAdSlot();
            slot.senseId = senseId;
            return slot;
        }
    }
}
