// Stand-in for the OkGo library (com.lzy.okgo), written for this project: only what its callers use.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * 网络日志：按打印级别输出请求行/头/体和响应码/头/体，用 java.util.logging 按颜色级别输出
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE,       //不打印
        BASIC,      //请求行和响应码
        HEADERS,    //加上请求头和响应头
        BODY        //加上请求体和响应体
    }

    private final Logger mLogger;
    private Level mPrintLevel = Level.NONE;
    private java.util.logging.Level mColorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        mLogger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        mPrintLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        mColorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = mPrintLevel;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        StringBuilder log = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (logHeaders) {
            log.append('\n').append(request.headers());
        }
        // At BODY level every body is logged as UTF-8 text, whereas the OkGo interceptor prints
        // only bodies whose content type looks like plain text.
        if (level == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            log.append('\n').append(buffer.readUtf8());
        }
        mLogger.log(mColorLevel, log.toString());

        Response response = chain.proceed(request);
        log = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url());
        if (logHeaders) {
            log.append('\n').append(response.headers());
        }
        if (level == Level.BODY && response.body() != null) {
            log.append('\n').append(response.peekBody(Long.MAX_VALUE).string());
        }
        mLogger.log(mColorLevel, log.toString());
        return response;
    }
}
