/*
 * Native express load result: loaded, or failed with an error message.
 */
package com.fentalix.mobiadsdk.listener;

public interface MobiLoadNativeExpressAdListener extends AdBaseListener {
    void onNativeExpressLoaded();

    void onNativeExpressError(String message);
}
