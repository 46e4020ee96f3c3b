// Stand-in for the OkGo library (com.lzy.okgo), written for this project: only what its callers use.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

/**
 * 请求基类：链式设置 tag、请求头、参数、缓存，再同步或异步执行。R 是子类自身的类型。
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    private static final int SUCCESS = 0;
    private static final int CACHE_SUCCESS = 1;
    private static final int ERROR = 2;

    protected String mUrl;
    protected Object mTag;
    protected HttpHeaders mHeaders = new HttpHeaders();
    protected HttpParams mParams = new HttpParams();
    protected CacheMode mCacheMode = CacheMode.NO_CACHE;
    /**
     * With no cache key set, the key stays null and every uncached request shares that null key in
     * CacheManager, unlike OkGo, which falls back to a key built from the url and parameters.
     */
    protected String mCacheKey;
    protected long mCacheTime;

    public Request(String url) {
        mUrl = url;
        mCacheTime = OkGo.getInstance().getCacheTime();
    }

    public R tag(Object tag) {
        mTag = tag;
        return (R) this;
    }

    public Object getTag() {
        return mTag;
    }

    public R headers(HttpHeaders headers) {
        mHeaders.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    public R params(HttpParams params) {
        mParams.urlParamsMap.putAll(params.urlParamsMap);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        mCacheKey = cacheKey;
        return (R) this;
    }

    /**
     * 缓存有效时长（毫秒），-1 表示永不过期
     */
    public R cacheTime(long cacheTime) {
        mCacheTime = cacheTime;
        return (R) this;
    }

    /**
     * 子类按请求方式补全 url 和请求体
     */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder);

    /**
     * url 加上参数
     */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(mUrl).newBuilder();
        for (Map.Entry<String, String> entry : mParams.urlParamsMap.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * 公共请求头、本请求的请求头和 tag 放到 okhttp 请求上
     */
    private okhttp3.Request buildRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(mTag);
        for (Map.Entry<String, String> entry : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : mHeaders.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return generateRequest(builder);
    }

    /**
     * 同步请求（只走网络）
     */
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(buildRequest()).execute();
    }

    /**
     * 异步请求：onStart 在当前线程，网络和 convertResponse 在子线程，其余回调都发到主线程
     */
    public <C> void execute(final AbsCallback<C> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        callback.onStart((Request) this);
        final OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        final okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            deliver(handler, callback, ERROR, Response.<C>error(null, e));
            return;
        }
        if (mCacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
            final String cached = CacheManager.getInstance().get(mCacheKey, mCacheTime);
            if (cached != null) {
                client.dispatcher().executorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        deliverCache(handler, callback, request, null, cached);
                    }
                });
                return;
            }
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onFailed(handler, callback, request, call, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    String body = null;
                    okhttp3.Response converting = response;
                    if (mCacheMode != CacheMode.NO_CACHE) {
                        body = response.body().string();
                        converting = response.newBuilder()
                                .body(ResponseBody.create(response.body().contentType(), body)).build();
                    }
                    C data = callback.convertResponse(converting);
                    if (body != null) {
                        CacheManager.getInstance().put(mCacheKey, body);
                    }
                    deliver(handler, callback, SUCCESS, Response.success(data, call));
                } catch (Throwable e) {
                    onFailed(handler, callback, request, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * 失败：REQUEST_FAILED_READ_CACHE 时有未过期缓存就回调缓存（被取消的请求除外），否则 onError
     */
    private <C> void onFailed(Handler handler, AbsCallback<C> callback, okhttp3.Request request, Call call, Throwable e) {
        if (mCacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && !call.isCanceled()) {
            String cached = CacheManager.getInstance().get(mCacheKey, mCacheTime);
            if (cached != null) {
                deliverCache(handler, callback, request, call, cached);
                return;
            }
        }
        deliver(handler, callback, ERROR, Response.<C>error(call, e));
    }

    /**
     * 用缓存文本重建 okhttp 响应再转换
     */
    private <C> void deliverCache(Handler handler, AbsCallback<C> callback, okhttp3.Request request, Call call, String cached) {
        okhttp3.Response response = new okhttp3.Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(null, cached))
                .build();
        try {
            deliver(handler, callback, CACHE_SUCCESS, Response.success(callback.convertResponse(response), call));
        } catch (Throwable e) {
            deliver(handler, callback, ERROR, Response.<C>error(call, e));
        }
    }

    /**
     * 在主线程回调结果，然后 onFinish
     */
    private static <C> void deliver(Handler handler, final AbsCallback<C> callback, final int type, final Response<C> response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (type == SUCCESS) {
                    callback.onSuccess(response);
                } else if (type == CACHE_SUCCESS) {
                    callback.onCacheSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
