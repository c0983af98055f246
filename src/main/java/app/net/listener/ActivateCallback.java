/*
 * Passes the outcome of an activation request to an ActivateListener. A success goes to
 * onActivateSuccess and a failure's code and message pass through unchanged.
 */
package app.net.listener;

import app.net.request.ResponseCallback;

import com.meltefen.listener.ActivateListener;
import com.meltefen.model.response.ActivateResponse;

/**
 * 激活回调
 */
public class ActivateCallback implements ResponseCallback<ActivateResponse> {

    /**
     * Not null-checked, so a null listener throws NullPointerException on the first callback.
     */
    private ActivateListener activateListener;

    public ActivateCallback(ActivateListener listener) {
        this.activateListener = listener;
    }

    @Override
    public void onSuccess(ActivateResponse result) {
        activateListener.onActivateSuccess(result);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        activateListener.onFailure(errorCode, errorMsg);
    }
}
