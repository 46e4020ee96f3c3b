/*
 * Forwards each WebChromeClient event it overrides to one IWebChromeClientCallback, dropping the
 * WebView argument. The callback's return values go back to WebView unchanged, and the callback
 * must not be null.
 */
package com.jacob.web;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把WebChromeClient的事件交给IWebChromeClientCallback处理
 */
public class CustomWebChromeClient extends WebChromeClient {
    private IWebChromeClientCallback mCallback;

    public CustomWebChromeClient(IWebChromeClientCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mCallback.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mCallback.onReceivedTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning true tells WebView that the callback will answer through filePathCallback,
        // which must then receive a value, even null.
        return mCallback.onShowFileChooser(filePathCallback, fileChooserParams);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // A true result from the JS dialog hooks means the callback has taken over and must
        // confirm or cancel the JsResult itself, or the page's script stays blocked.
        return mCallback.onJsAlert(url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return mCallback.onJsPrompt(url, message, defaultValue, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return mCallback.onJsConfirm(url, message, result);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return mCallback.onConsoleMessage(consoleMessage);
    }
}
