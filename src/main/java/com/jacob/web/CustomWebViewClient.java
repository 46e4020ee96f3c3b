/*
 * Forwards each WebViewClient event it overrides to one IWebViewClientCallback, dropping the
 * WebView argument and passing return values back to WebView as given.
 */
package com.jacob.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 把WebView的事件交给IWebViewClientCallback处理
 */
public class CustomWebViewClient extends WebViewClient {
    private IWebViewClientCallback mCallback;

    public CustomWebViewClient(String url, IWebViewClientCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        mCallback.onReceivedError(request, error);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mCallback.onPageStarted(url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mCallback.onPageFinished(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Both overloads are overridden, so the request form no longer falls back to the String
        // form. Each call reaches the callback through whichever overload WebView invokes on the
        // running Android version.
        return mCallback.shouldOverrideUrlLoading(request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mCallback.shouldOverrideUrlLoading(url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return mCallback.shouldOverrideKeyEvent(event);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        mCallback.onReceivedHttpError(request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling, which cancels the load, is not called, so the callback must call
        // proceed or cancel on the handler itself.
        mCallback.onReceivedSslError(handler, error);
    }
}
