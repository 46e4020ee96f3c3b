/*
 * Callback contract for page-load events. Error, start, finish, both URL-override forms and key
 * events must be implemented, while the HTTP and SSL error hooks default to doing nothing.
 */
package com.jacob.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public interface IWebViewClientCallback {
    void onReceivedError(WebResourceRequest request, WebResourceError error);

    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    /**
     * Under WebViewClient's convention, true means the URL was handled and the WebView should not
     * load it.
     */
    boolean shouldOverrideUrlLoading(WebResourceRequest request);

    boolean shouldOverrideUrlLoading(String url);

    boolean shouldOverrideKeyEvent(KeyEvent event);

    default void onReceivedHttpError(WebResourceRequest request, WebResourceResponse error) {
    }

    default void onReceivedSslError(SslErrorHandler handler, SslError error) {
    }
}
