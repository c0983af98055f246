/*
 * Native express display callbacks; MobiNativeExpressView passes itself to onNativeExpressShow and
 * calls onNativeExpressClick on taps.
 */
package com.fentalix.mobiadsdk.listener;

import com.fentalix.mobiadsdk.model.MobiNativeExpressView;

public interface MobiShowNativeExpressAdListener extends AdBaseListener {
    void onNativeExpressShow(MobiNativeExpressView view);

    void onNativeExpressShowError(String message);

    void onNativeExpressClick();

    void onNativeExpressClose();
}
