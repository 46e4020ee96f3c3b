package com.ixbevia.baselib.http;

/**
 * @Description: 网络请求监听类
 *
 */

public interface IHttpListener<D> {

    /**
     * 成功回调
     */
    void onSuccess(D data);

    /**
     * 失败回调
     */
    void onFailed(int code, String msg, D data);

    /**
     * 错误回调
     */
    void onError();

    /**
     * 请求开始前
     */
    default void onBefore() {
    }

    /**
     * 请求完成
     */
    default void onAfter() {
    }

}
