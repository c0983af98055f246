package com.fentalix.neodatarecode.task;

/**
 * HttpPostTask calls exactly one of these per request, on the main thread.
 */
public interface ResultCallback<T> {

    /**
     * 成功回调
     *
     * @param result 返回内容
     */
    void onSuccess(T result);

    /**
     * 出错回调
     *
     * @param errorCode    错误码
     * @param errorMessage 错误描述
     */
    void onFailure(int errorCode, String errorMessage);
}
