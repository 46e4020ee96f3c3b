/*
 * Builds and sends GET and POST requests through OkGo. A Builder creates one HttpManager and fills
 * in its URL, tag, cache settings, headers, form parameters and JSON body; build hands back that
 * same instance. The init methods return configured but unsent OkGo requests. getRequest and
 * postRequest execute the requests with a CustomCallback that turns OkGo's start, success, error
 * and finish events into IHttpListener calls. Both paths derive a cache mode from two flags and a
 * cache key from the URL and parameters, and removeIllegalCache needs that same key to delete an
 * entry.
 */
package com.ixbevia.baselib.http;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.ixbevia.baselib.utils.GsonUtil;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * @Description: 网络请求类，建造者模式
 *
 */

public class HttpManager implements IHttpManager {
    /* 链接地址 */
    private String mUrl = "";
    /* 建造者模式 */
    private Builder builder = null;
    /* 请求TAG (用于区分请求，或是取消请求用)*/
    private Object tag = null;
    /* 缓存时间 */
    private long cacheTime = 0;
    /* 是否使用缓存 */
    private boolean isUseCache = false;
    /* 使用缓存时是否先请求网络（失败再读缓存） */
    private boolean isUseCacheForceNetWork = true;
    /* 请求头参数 */
    private ArrayMap<String, String> mHeaders;
    /* 请求参数 */
    private ArrayMap<String, String> mParams;
    /* json请求参数 */
    private JsonObject mJsonParams;

    /**
     * 构造函数
     */
    private HttpManager(Builder builder) {
        // Only the Builder calls this private constructor, so every instance starts with empty
        // header, parameter and JSON maps for the Builder setters to fill.
        this.builder = builder;
        mHeaders = new ArrayMap<>();
        mParams = new ArrayMap<>();
        mJsonParams = new JsonObject();
    }


    /**
     * Builds the same GET that getRequest sends, but leaves execution and the callback to the
     * caller.
     */
    @Override
    public <D> GetRequest<D> initGetRequest() {
        //请求头
        HttpHeaders headers = new HttpHeaders();
        // Headers are copied into a new HttpHeaders on each call, so later changes to mHeaders
        // affect only requests built afterwards.
        headers.headersMap.putAll(mHeaders);
        //请求参数
        HttpParams params = new HttpParams();
        params.put(mParams);
        // NO_CACHE applies when caching is off. With caching on, isUseCacheForceNetWork true (the
        // default) picks REQUEST_FAILED_READ_CACHE, which tries the network first and reads the
        // cache on failure. false picks IF_NONE_CACHE_REQUEST, which uses the cache first and goes
        // to the network only when there is no cache.
        CacheMode cacheMode = CacheMode.NO_CACHE;
        if (isUseCache) {
            if (isUseCacheForceNetWork) {
                cacheMode = CacheMode.REQUEST_FAILED_READ_CACHE;
            } else {
                cacheMode = CacheMode.IF_NONE_CACHE_REQUEST;
            }
        }
        // The cache key is mUrl, plus mParams when there are any, so GETs with other parameters
        // keep their own cache entries. The request is returned unexecuted.
        return OkGo.<D>get(mUrl)//
                .tag(tag)//
                .headers(headers)//
                .params(params)//
                .cacheMode(cacheMode)//
                .cacheKey(mParams.isEmpty() ? mUrl : mUrl + mParams.toString())//
                .cacheTime(cacheTime);   //缓存
    }

    @SuppressWarnings("unchecked")
    @Override
    public <D> void getRequest(final IHttpListener<D> listener) {
        //请求头
        HttpHeaders headers = new HttpHeaders();
        headers.headersMap.putAll(mHeaders);
        //请求参数
        HttpParams params = new HttpParams();
        params.put(mParams);
        CacheMode cacheMode = CacheMode.NO_CACHE;
        if (isUseCache) {
            if (isUseCacheForceNetWork) {
                cacheMode = CacheMode.REQUEST_FAILED_READ_CACHE;
            } else {
                cacheMode = CacheMode.IF_NONE_CACHE_REQUEST;
            }
        }
        // Example: with URL /list and one parameter page=2, the cache key is "/list{page=2}"; with
        // no parameters it is just "/list".
        OkGo.<D>get(mUrl)//
                .tag(tag)//
                .headers(headers)//
                .params(params)//
                .cacheMode(cacheMode)
                .cacheKey(mParams.isEmpty() ? mUrl : mUrl + mParams.toString())
                .cacheTime(cacheTime)    //缓存的过期时间，单位毫秒
                .execute(new CustomCallback<D>() {
                    //请求开始
                    @Override
                    public void onStart(Request<BaseResponseDataBean<D>, ? extends Request> request) {
                        if (listener != null) listener.onBefore();
                    }

                    //请求成功
                    @Override
                    public void onSuccess(Response<BaseResponseDataBean<D>> response) {
                        try {
                            // The data is re-parsed using the type argument of the listener's
                            // first generic interface. The listener class must therefore implement
                            // IHttpListener directly with a concrete type, such as new
                            // IHttpListener<User>() {...}. Otherwise the cast or the index fails
                            // and the catch below reports onError.
                            ParameterizedType parameterizedType = (ParameterizedType) listener.getClass().getGenericInterfaces()[0];
                            Type type = parameterizedType.getActualTypeArguments()[0];
                            BaseResponseDataBean<D> resultBean = response.body();
                            // The payload is serialized back to JSON and parsed again with that
                            // type, so the listener receives the data as the concrete type it
                            // declares.
                            String s = GsonUtil.toJson(resultBean.getData());
                            D result = GsonUtil.fromJson(s, type);
                            // Code 0 counts as success, and for GET even a null payload with code
                            // 0 reaches onSuccess. Any other code goes to onFailed with the server
                            // message and the parsed data, which may be null.
                            if (resultBean.getCode() == 0) {
                                listener.onSuccess(result);
                            } else {
                                listener.onFailed(resultBean.getCode(), resultBean.getMsg(), result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while parsing, including one caused by a null body
                            // from convertResponse, ends in onError instead of onSuccess or
                            // onFailed.
                            if (listener != null) listener.onError();
                        }
                    }

                    //请求错误（中途取消时，不再回调onError）
                    @Override
                    public void onError(Response<BaseResponseDataBean<D>> response) {
                        super.onError(response);
                        try {
                            // A canceled call, such as one stopped through cancel(tag), produces
                            // no onError, and neither does a response that has no raw call.
                            Call call = response.getRawCall();
                            if (call != null && !call.isCanceled()) {
                                if (listener != null) listener.onError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) listener.onError();
                        }
                    }

                    //请求完成
                    @Override
                    public void onFinish() {
                        // onAfter runs once the request has finished, after success or error; the
                        // builder reference is then cleared.
                        if (listener != null) listener.onAfter();
                        builder = null;
                    }
                });
    }

    /**
     * The JSON object built with setJsonParam is sent as the body through upJson, and the form
     * parameters are attached as well. The cache key is the URL plus that JSON text only, so form
     * parameters do not separate POST cache entries.
     */
    @Override
    public <D> PostRequest<D> initPostRequest() {
        //请求头
        HttpHeaders headers = new HttpHeaders();
        headers.headersMap.putAll(mHeaders);
        //请求参数
        HttpParams params = new HttpParams();
        params.put(mParams);
        CacheMode cacheMode = CacheMode.NO_CACHE;
        if (isUseCache) {
            if (isUseCacheForceNetWork) {
                cacheMode = CacheMode.REQUEST_FAILED_READ_CACHE;
            } else {
                cacheMode = CacheMode.IF_NONE_CACHE_REQUEST;
            }
        }
        return OkGo.<D>post(mUrl)//
                .tag(tag)//
                .headers(headers)//
                .params(params)//
                .upJson(mJsonParams.toString())//
                .cacheMode(cacheMode)//
                .cacheKey(mUrl + mJsonParams.toString())//
                .cacheTime(cacheTime);//
    }

    @SuppressWarnings("unchecked")
    @Override
    public <D> void postRequest(final IHttpListener<D> listener) {
        //请求头
        HttpHeaders headers = new HttpHeaders();
        headers.headersMap.putAll(mHeaders);
        //请求参数
        HttpParams params = new HttpParams();
        params.put(mParams);
        CacheMode cacheMode = CacheMode.NO_CACHE;
        if (isUseCache) {
            if (isUseCacheForceNetWork) {
                cacheMode = CacheMode.REQUEST_FAILED_READ_CACHE;
            } else {
                cacheMode = CacheMode.IF_NONE_CACHE_REQUEST;
            }
        }
        // Example: URL /login with setJsonParam("id", 7) gives the cache key /login{"id":7}.
        OkGo.<D>post(mUrl)//
                .tag(tag)//
                .headers(headers)//
                .params(params)//
                .upJson(mJsonParams.toString())//
                .cacheMode(cacheMode)//
                .cacheKey(mUrl + mJsonParams.toString())//
                .cacheTime(cacheTime)  //缓存的过期时间，单位毫秒
                .execute(new CustomCallback<D>() {
                    //请求开始
                    @Override
                    public void onStart(Request<BaseResponseDataBean<D>, ? extends Request> request) {
                        if (listener != null) listener.onBefore();
                    }

                    //请求成功
                    @Override
                    public void onSuccess(Response<BaseResponseDataBean<D>> response) {
                        try {
                            ParameterizedType parameterizedType = (ParameterizedType) listener.getClass().getGenericInterfaces()[0];
                            Type type = parameterizedType.getActualTypeArguments()[0];
                            BaseResponseDataBean<D> resultBean = response.body();
                            String s = GsonUtil.toJson(resultBean.getData());
                            D result = GsonUtil.fromJson(s, type);
                            // Unlike GET, a POST also needs a non-null parsed payload to count as
                            // success; code 0 with null data goes to onFailed with code 0.
                            if (resultBean.getCode() == 0 && result != null) {
                                listener.onSuccess(result);
                            } else {
                                listener.onFailed(resultBean.getCode(), resultBean.getMsg(), result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) listener.onError();
                        }
                    }

                    //请求错误（中途取消时，不再回调onError）
                    @Override
                    public void onError(Response<BaseResponseDataBean<D>> response) {
                        super.onError(response);
                        try {
                            Call call = response.getRawCall();
                            if (call != null && !call.isCanceled()) {
                                if (listener != null) listener.onError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) listener.onError();
                        }
                    }

                    //请求完成
                    @Override
                    public void onFinish() {
                        if (listener != null) listener.onAfter();
                        builder = null;
                    }

                });
    }


    /**
     * 移除错误的缓存
     */
    public void removeIllegalCache(String key) {
        // Any exception from the cache manager is printed and swallowed, so callers get no signal
        // that a removal failed.
        try {
            // The key must match the one used when the entry was cached: mUrl (plus mParams when
            // there are any) for GET, mUrl plus the JSON body for POST.
            CacheManager.getInstance().remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消请求
     */
    public static void cancel(Object tag) {
        // Cancels every OkGo request that was given this tag through setTag; their listeners then
        // get no onError, because of the isCanceled check.
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * 构造者模式
     */
    public static class Builder {
        /**
         * Created in the Builder constructor, so each Builder owns exactly one HttpManager and
         * build returns it rather than a copy. Setters called after build still change the built
         * instance.
         */
        HttpManager manager = null;

        public Builder() {
            // 初始化
            manager = new HttpManager(this);
        }

        /**
         * 设置请求TAG
         */
        public Builder setTag(Object tag) {
            manager.tag = tag;
            return this;
        }

        /**
         * 设置缓存过期时间
         *
         * @param time
         * @return
         */
        public Builder setCacheTime(long time) {
            manager.cacheTime = time;
            return this;
        }

        /**
         * 是否使用缓存数据
         */
        public Builder setUseCache(boolean isUseCache) {
            manager.isUseCache = isUseCache;
            return this;
        }

        /**
         * 设置链接地址
         */
        public Builder setUrl(String url) {
            manager.mUrl = url;
            return this;
        }

        /**
         * 设置使用缓存时是否先请求网络，失败再读缓存
         */
        public Builder setUseCacheForceNetWork(boolean isUseCacheForceNetWork) {
            manager.isUseCacheForceNetWork = isUseCacheForceNetWork;
            return this;
        }


        /**
         * 设置单个请求头
         */
        public Builder setHeader(String key, String value) {
            // Null or empty keys are ignored, and a repeated key replaces the earlier value.
            if (!TextUtils.isEmpty(key)) {
                manager.mHeaders.put(key, value);
            }
            return this;
        }

        /**
         * 设置请求头
         * key,value的形式
         */
        public Builder setHeaders(ArrayMap<String, String> header) {
            // A null or empty map is ignored; entries whose keys already exist overwrite the
            // earlier values.
            if (header != null && header.size() > 0) {
                manager.mHeaders.putAll(header);
            }
            return this;
        }

        /**
         * 设置单个json请求参数
         */
        public Builder setJsonParam(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                // JsonObject.addProperty replaces any member with the same key, so the last call
                // for a key wins.
                manager.mJsonParams.addProperty(key, value);
            }
            return this;
        }

        /**
         * 设置单个json请求参数
         */
        public Builder setJsonParam(String key, Number number) {
            if (!TextUtils.isEmpty(key)) {
                // Numbers keep their JSON number form, so 7 is sent as "id":7 rather than the
                // string "7".
                manager.mJsonParams.addProperty(key, number);
            }
            return this;
        }

        /**
         * 设置单个json请求参数
         */
        public Builder setJsonParam(String key, Boolean value) {
            if (!TextUtils.isEmpty(key)) {
                manager.mJsonParams.addProperty(key, value);
            }
            return this;
        }


        /**
         * 设置参数
         * key,value的形式
         */
        public Builder setParams(ArrayMap<String, String> params) {
            // Merged into mParams, which both request kinds attach and which forms part of the GET
            // cache key.
            if (params != null && params.size() > 0) {
                manager.mParams.putAll(params);
            }
            return this;
        }

        /**
         * 设置单个文本参数
         */
        public Builder setParam(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                manager.mParams.put(key, value);
            }
            return this;
        }

        /**
         * 设置单个文本参数
         */
        public Builder setParam(String key, int value) {
            if (!TextUtils.isEmpty(key)) {
                // Numbers are stored as their String.valueOf text: 5 gives "5", 2.5 gives "2.5"
                // and 3L gives "3".
                manager.mParams.put(key, String.valueOf(value));
            }
            return this;
        }

        /**
         * 设置单个文本参数
         */
        public Builder setParam(String key, double value) {
            if (!TextUtils.isEmpty(key)) {
                manager.mParams.put(key, String.valueOf(value));
            }
            return this;
        }

        /**
         * 设置单个文本参数
         */
        public Builder setParam(String key, long value) {
            if (!TextUtils.isEmpty(key)) {
                manager.mParams.put(key, String.valueOf(value));
            }
            return this;
        }

        /**
         * 构建请求类
         */
        public HttpManager build() {
            // Returns the instance created in the Builder constructor, with every setting applied
            // so far.
            return manager;
        }
    }





}
