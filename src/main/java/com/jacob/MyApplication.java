/*
 * Sets up the application process: onCreate stores this object in the inherited Instance field,
 * initialises resource lookup, then configures the OkGo HTTP layer. initHttp hands OkGo the client
 * from getOkHttpClient, which builds it once and then reuses it, so OkGo requests share one
 * OkHttpClient and its timeouts. attachBaseContext installs MultiDex, and the framework calls it
 * before onCreate.
 */
package com.jacob;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.ixbevia.baselib.base.BaseApplication;
import com.ixbevia.baselib.utils.ResourceUtil;
import com.jacob.baseframeworkapplication.BuildConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class MyApplication extends BaseApplication {
    private OkHttpClient mOkHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate(), so the static reference exists before resource
        // and HTTP setup run.
        Instance = this;

        //app资源加载
        ResourceUtil.init(this);
        initHttp();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, after super, so classes from secondary dex files can
        // load before onCreate uses them.
        MultiDex.install(base);
    }

    /**
     * 初始化网络请求
     */
    public void initHttp() {
        //请使用单例的OkHttpClient
        HttpHeaders headers = new HttpHeaders();
        // headers is still empty, so addCommonHeaders adds no shared header yet; a retry count of
        // 0 means a failed request is not re-sent.
        OkGo.getInstance().init(this)
                .setOkHttpClient(getOkHttpClient())
                .setCacheTime(-1L)
                .setRetryCount(0)
                .addCommonHeaders(headers);
    }

    /**
     * 获取okhttp
     */
    public OkHttpClient getOkHttpClient() {
        // The first call builds the client and later calls return that same instance.
        if (mOkHttpClient == null) {
            mOkHttpClient = initHttpClient();
        }
        return mOkHttpClient;
    }

    /**
     * 请求参数
     */
    private OkHttpClient initHttpClient() {
        // The repeated null check means a direct call here also returns the existing client
        // instead of building a second one.
        if (mOkHttpClient == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            // Connect and read give up after 5 s and writes after 30 s, so a slow upload gets six
            // times the read allowance.
            okHttpClientBuilder.connectTimeout(5000L, TimeUnit.MILLISECONDS);
            okHttpClientBuilder.readTimeout(5000L, TimeUnit.MILLISECONDS);
            okHttpClientBuilder.writeTimeout(30000L, TimeUnit.MILLISECONDS);

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
            // Debug builds log full request and response bodies under the tag "OkGo" at INFO level.
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            loggingInterceptor.setColorLevel(Level.INFO);

            // The interceptor is always built but is attached only when DEBUG is true, so other
            // builds log nothing through it.
            if (BuildConfig.DEBUG) {
                okHttpClientBuilder.addInterceptor(loggingInterceptor);
            }

            mOkHttpClient = okHttpClientBuilder.build();
        }

        return mOkHttpClient;
    }

}
