package com.fentalix.mobiadsdk.callback;

import com.fentalix.mobiadsdk.bean.Ad;

import java.util.List;

/**
 * Result of fetching the ads of one placement.
 */
public interface LoadAdCallBack {
    /**
     * Called instead of onSuccess when the ads could not be fetched.
     */
    void onFailure(int code, String msg);

    void onSuccess(List<Ad> ads);
}
