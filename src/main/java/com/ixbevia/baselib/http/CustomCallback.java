/*
 * Parses the raw response body as JSON through Gson into a BaseResponseDataBean, returning null
 * when there is no body. onCacheSuccess routes cached responses into onSuccess, so cache hits and
 * network results reach callers through the same method.
 */
package com.ixbevia.baselib.http;

import com.ixbevia.baselib.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @Description: 数据返回回调类
 *
 */
public abstract class CustomCallback<T> extends AbsCallback<BaseResponseDataBean<T>> {

    @Override
    public BaseResponseDataBean<T> convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        String returnStr = body.string();
        Type type = new TypeToken<BaseResponseDataBean<T>>() {
        }.getType();
        return GsonUtil.fromJson(returnStr, type);
    }

    @Override
    public void onCacheSuccess(com.lzy.okgo.model.Response<BaseResponseDataBean<T>> response) {
        onSuccess(response);
    }

}
