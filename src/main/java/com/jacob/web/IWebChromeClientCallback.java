/*
 * Callback contract for chrome events. Progress, title and file chooser must be implemented. The
 * JavaScript dialog and console hooks default to false, which under WebChromeClient's convention
 * leaves the default handling in place.
 */
package com.jacob.web;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface IWebChromeClientCallback {

    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams);


    default boolean onJsAlert(String url, String message, final JsResult result) {
        return false;
    }

    default boolean onJsPrompt(String url, String message, String defaultValue, final JsPromptResult result) {
        return false;
    }

    default boolean onJsConfirm(String url, String message, final JsResult result) {
        return false;
    }

    default boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

}
