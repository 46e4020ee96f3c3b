// Stand-in for the OkGo library (com.lzy.okgo), written for this project: only what its callers use.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST 请求：upJson 时 json 作请求体、参数放在 url 上；否则参数作表单请求体
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    private String mJson;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        mJson = json;
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder) {
        if (mJson != null) {
            return builder.url(urlWithParams()).post(RequestBody.create(MEDIA_TYPE_JSON, mJson)).build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : mParams.urlParamsMap.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return builder.url(mUrl).post(form.build()).build();
    }
}
