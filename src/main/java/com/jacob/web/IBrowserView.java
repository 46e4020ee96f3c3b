/*
 * Callbacks a browser screen implements for title, error, loading and back events.
 */
package com.jacob.web;

public interface IBrowserView {
    void onReceivedTitle(String title);

    void onShowError();

    void onShowLoading(boolean isShow);

    void onBackIntercept(Object data);
}
