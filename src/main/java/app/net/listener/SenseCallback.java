/*
 * Passes the outcome of a Sense request to a SenseListener. A result goes to onGetSenseSuccess and
 * a failure's code and message pass through unchanged.
 */
package app.net.listener;

import app.net.request.ResponseCallback;

import com.meltefen.listener.SenseListener;
import com.meltefen.model.response.SenseResponse;

/**
 * 获取 Sense 结果回调
 */
public class SenseCallback implements ResponseCallback<SenseResponse> {

    /**
     * Not null-checked, so a null listener throws on the first callback.
     */
    private SenseListener senseListener;

    public SenseCallback(SenseListener listener) {
        this.senseListener = listener;
    }

    @Override
    public void onSuccess(SenseResponse result) {
        senseListener.onGetSenseSuccess(result);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        senseListener.onFailure(errorCode, errorMsg);
    }
}
