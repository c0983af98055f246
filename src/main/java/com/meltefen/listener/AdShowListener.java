package com.meltefen.listener;

/**
 * 广告源展示回调
 */

public interface AdShowListener extends AdBaseListener {
    /**
     * 广告显示成功
     */
    void onAdShowSuccess();

    /**
     * 广告显示失败
     *
     * @param errorMsg 错误信息
     */
    void onFailure(String errorMsg);

    /**
     * 关闭广告
     */
    void onClose();

}
