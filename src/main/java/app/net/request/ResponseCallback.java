/*
 * Takes either a parsed result or an error code and message.
 */
package app.net.request;

/**
 * 请求结果回调
 */
public interface ResponseCallback<T> {

    void onSuccess(T response);

    void onFailure(int errorCode, String msg);
}
