// Stand-in for the OkGo library (com.lzy.okgo), written for this project: only what its callers use.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 请求回调：convertResponse 在子线程执行，其余回调都在主线程
 */
public abstract class AbsCallback<T> {

    /**
     * 把 okhttp 的响应转换成数据
     */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /**
     * 请求开始（在发起请求的线程）
     */
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    /**
     * 读到缓存
     */
    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
    }

    /**
     * 成功或失败之后最后回调
     */
    public void onFinish() {
    }
}
