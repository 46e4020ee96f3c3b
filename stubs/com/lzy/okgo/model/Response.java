// Stand-in for the OkGo library (com.lzy.okgo), written for this project: only what its callers use.
package com.lzy.okgo.model;

import okhttp3.Call;

/**
 * 回调给业务层的结果：转换后的数据、okhttp 的 Call、失败时的异常
 */
public final class Response<T> {
    private T mBody;
    private Call mRawCall;
    private Throwable mException;

    public static <T> Response<T> success(T body, Call rawCall) {
        Response<T> response = new Response<>();
        response.mBody = body;
        response.mRawCall = rawCall;
        return response;
    }

    public static <T> Response<T> error(Call rawCall, Throwable exception) {
        Response<T> response = new Response<>();
        response.mRawCall = rawCall;
        response.mException = exception;
        return response;
    }

    public T body() {
        return mBody;
    }

    public Call getRawCall() {
        return mRawCall;
    }

    public Throwable getException() {
        return mException;
    }
}
