// Stand-in for the OkGo library (com.lzy.okgo), written for this project: only what its callers use.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * 网络请求入口：保存全局配置（OkHttpClient、缓存时间、公共请求头），创建请求，按 tag 取消请求。
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    /**
     * The application is only stored and nothing here reads it back, unlike OkGo, which returns it
     * from getContext.
     */
    private Application mContext;
    private OkHttpClient mOkHttpClient;
    /* 默认缓存时间，-1 表示永不过期 */
    private long mCacheTime = -1L;
    private int mRetryCount;
    private final HttpHeaders mCommonHeaders = new HttpHeaders();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        mContext = app;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
        return this;
    }

    /**
     * 未设置时使用默认的 OkHttpClient
     */
    public OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    public OkGo setCacheTime(long cacheTime) {
        mCacheTime = cacheTime;
        return this;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    /**
     * 只保存，不做重试
     */
    public OkGo setRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        mCommonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    /**
     * 取消 okhttp 请求 tag 等于 tag 的排队中和执行中的请求
     */
    public void cancelTag(Object tag) {
        Dispatcher dispatcher = getOkHttpClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
