/*
 * Receives a network task's parsed result, or its error code and message, together with the
 * originating request.
 */
package app.network;

import com.fentalix.mobiadsdk.callback.LoadNetAdListRequest;

public interface LoadCallback<T> {
    void onSuccess(T response, LoadNetAdListRequest rq);

    void onError(int errCode, String errMsg, LoadNetAdListRequest rq);
}
