/*
 * Sets up a WebView and connects its page-load and navigation callbacks to an IBrowserView. The
 * constructor applies the settings, then builds the client and chrome callbacks and attaches them.
 * During a load, onPageStarted resets the error and success flags. onProgressChanged injects
 * mJsStr once progress reaches 30 and marks success at 80, and onPageFinished re-arms the
 * injection for the next page. Link clicks go through shouldOverride, which uses the scheme, the
 * current URL and a nested magic query parameter to choose whether to load in place, let the
 * WebView proceed, route internally or hand off to another app.
 */
package com.jacob.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixbevia.baselib.route.UrlRouter;
import com.ixbevia.baselib.utils.ActivityManager;
import com.ixbevia.baselib.utils.AppUtil;
import com.ixbevia.baselib.utils.UIUtil;
import com.jacob.utils.Constants;
import com.jacob.web.js.bean.MagicParamBean;
import com.jacob.web.js.util.OnJsReturnVal;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class BrowserPresenter {

    /**
     * Set once mJsStr has been injected for the current page; cleared in onPageFinished so the
     * next page gets the script again.
     */
    boolean mHasLoadNativeJs;
    String  mUrl;
    String mJsStr;
    /**
     * Never null after construction; a link in shouldOverride can switch its wholePage flag on,
     * and nothing here switches it back off.
     */
    MagicParamBean mMagicParamBean;
    IBrowserView mView;
    WebView      mWebView;
    CustomWebViewClient      mWebViewClient;
    CustomWebChromeClient    mWebChromeClient;
    /**
     * Set by onReceivedError only while a view is attached; while set, onProgressChanged skips
     * injection. Both flags are reset at each page start.
     */
    private boolean  isLoadError;
    /**
     * Because this is set in an else-if after injection, a single callback at 100 that injects the
     * script does not mark success; a later callback must do that.
     */
    private boolean  isLoadSuccess;



    /**
     * A null magicParamBean is replaced by a default bean, so later isShowLoading and isWholePage
     * calls need no null check. init() runs last because it reads mWebView and mUrl.
     */
    public BrowserPresenter(IBrowserView view,
                            WebView webView,
                            MagicParamBean magicParamBean,
                            String jsStr,
                            String url) {
        mUrl = url;
        mJsStr = jsStr;
        if(magicParamBean!=null){
            mMagicParamBean = magicParamBean;
        }else {
            mMagicParamBean = new MagicParamBean();
        }


        mView = view;
        mWebView = webView;

        init();
    }

    /**
     * Both callback objects must be built before they can be attached to the WebView.
     */
    private void init() {

        initWebSetting();

        buildWebViewClient();

        buildWebChromeClient();

        mWebView.setWebViewClient(mWebViewClient);

        mWebView.setWebChromeClient(mWebChromeClient);
    }

    /**
     * The user agent is read first so the common suffix is appended to the platform string rather
     * than replacing it.
     */
    private void initWebSetting() {
        WebSettings settings = mWebView.getSettings();

        // Remote debugging of web contents follows the app's debug flag.
        DWebView.setWebContentsDebuggingEnabled(AppUtil.isAppDebug());

        String userAgent = settings.getUserAgentString();

        settings.setUserAgentString(Constants.appendCommonUaString(userAgent));

        CookieManager.getInstance().acceptCookie();

        settings.setJavaScriptEnabled(true);

        settings.setSaveFormData(true);
        settings.setSavePassword(false);


        // setMixedContentMode exists only from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCachePath(UIUtil.getContext().getCacheDir().getAbsolutePath());


        settings.setDomStorageEnabled(true);

        settings.setDatabaseEnabled(true);

        settings.setAppCacheEnabled(false);

        settings.setDefaultTextEncodingName("UTF-8");


        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);

        settings.setTextZoom(100);

        settings.setSupportMultipleWindows(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Pages and file URLs get no file access.
        settings.setAllowFileAccessFromFileURLs(false);

        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setAllowFileAccess(false);

    }


    private void buildWebChromeClient() {
        mWebChromeClient = new CustomWebChromeClient(
            new IWebChromeClientCallback() {
                @Override
                public void onProgressChanged(int newProgress) {
                    // Does nothing after an error, or once onDestroy has cleared mWebView.
                    if (isLoadError ||mWebView == null) return;
                    // Injection runs on the first update at or above 30 per page, as a javascript:
                    // URL. For example, with updates 10, 35 and 90, the script is injected at 35
                    // and success is marked at 90.
                    if (newProgress >= 30 && !mHasLoadNativeJs) {
                        mHasLoadNativeJs = true;
                        mWebView.loadUrl("javascript:" + mJsStr);
                    } else if (newProgress >= 80 && !isLoadSuccess) {
                        isLoadSuccess = true;
                    }
                }

                @Override
                public void onReceivedTitle(String title) {
                    if (mView != null) {
                        mView.onReceivedTitle(title);
                    }

                }

                @Override
                public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback,
                                                 WebChromeClient.FileChooserParams fileChooserParams) {
                    return false;
                }
            });
    }



    private void buildWebViewClient() {


        mWebViewClient = new CustomWebViewClient(
            mUrl,
            new IWebViewClientCallback() {
                @Override
                public void onReceivedError(WebResourceRequest request, WebResourceError error) {
                    // The error flag is set only while a view is attached, so an error after
                    // onDestroy leaves isLoadError unchanged.
                    if (mView != null) {
                        isLoadError = true;
                        mView.onShowError();
                    }
                }

                @Override
                public void onPageStarted(String url, Bitmap favicon) {
                    // Clearing both flags keeps an earlier page's error or success from carrying
                    // over.
                    isLoadError = false;
                    isLoadSuccess = false;
                    if (mView != null) {
                        if(mMagicParamBean.isShowLoading()){
                            mView.onShowLoading(true);
                        }
                    }
                }

                @Override
                public void onPageFinished(String url) {
                    if (mView != null) {
                        if(mMagicParamBean.isShowLoading()){
                            mView.onShowLoading(false);
                        }
                    }
                    // Re-arms script injection for the next page load.
                    mHasLoadNativeJs = false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebResourceRequest request) {
                    Uri uri = request.getUrl();
                    // shouldOverride returns null for a URI with no scheme, which falls through to
                    // false so the WebView loads it itself.
                    Boolean override = shouldOverride(uri);
                    if (override != null) return override;
                    return false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(String url) {
                    Uri uri = Uri.parse(url);
                    Boolean override = shouldOverride(uri);
                    if (override != null) return override;

                    return false;
                }

                @Override
                public boolean shouldOverrideKeyEvent(KeyEvent event) {
                    return false;
                }


            });
    }

    /**
     * Returns true when the presenter handled the URI itself, false to let the WebView load it,
     * and null when the URI has no scheme.
     */
    private Boolean shouldOverride(Uri uri) {
        if (!TextUtils.isEmpty(uri.getScheme())) {
            String scheme = uri.getScheme();
            if (UrlRouter.isHttpSchema(scheme)) {
                if (mUrl.contains(uri.getHost() + uri.getPath())) {
                    mWebView.loadUrl(uri.toString());
                    return true;
                }
                // The magic parameter carries its own query string, and the "?" prefix lets
                // Uri.parse read its keys. If the parameter is absent, string concatenation yields
                // "null", and none of the three keys is found.
                String magicParamString = uri.getQueryParameter(BrowserActivity.MAGIC_PARAM);
                Uri magicParamUri = Uri.parse("?" + magicParamString);
                MagicParamBean paramBean = new MagicParamBean();
                if (!TextUtils.isEmpty(magicParamUri.getQueryParameter(BrowserActivity.CURRENTPAGE))) {
                    paramBean.currentPage = magicParamUri.getQueryParameter(BrowserActivity.CURRENTPAGE);
                }
                if (!TextUtils.isEmpty(magicParamUri.getQueryParameter(BrowserActivity.WHOLEPAGE))) {
                    paramBean.wholePage = magicParamUri.getQueryParameter(BrowserActivity.WHOLEPAGE);
                }
                if (!TextUtils.isEmpty(magicParamUri.getQueryParameter(BrowserActivity.NEWPAGE))) {
                    paramBean.newPage = magicParamUri.getQueryParameter(BrowserActivity.NEWPAGE);
                }
                // Checked in this order: a new-page link is routed away. If this presenter is
                // already in whole-page mode, or the link asks for it, the WebView keeps the load,
                // and a current-page link also stays. Any other http link is routed through
                // UrlRouter.
                if (paramBean.isNewPage()) {
                    UrlRouter.go(uri.toString());
                    return true;
                } else if (mMagicParamBean.isWholePage()) {
                    return false;
                } else if (paramBean.isWholePage()) {
                    // Switches this presenter into whole-page mode, so later http links that pass
                    // the new-page check stay in the WebView.
                    mMagicParamBean.wholePage = MagicParamBean.TRUE_VALUE;
                    return false;
                } else if (paramBean.isCurrentPage()) {
                    return false;
                } else {
                    UrlRouter.go(uri.toString());
                    return true;
                }
            } else if(UrlRouter.isInternalSchema(scheme)){
                UrlRouter.go(uri.toString());
                return true;
            } else {
                startAppByScheme(uri);
                return true;
            }
        }
        return null;
    }


    /**
     * Any exception from finding the activity or starting the intent is caught and printed, and
     * the URL still counts as handled.
     */
    private void startAppByScheme(Uri uri) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            ActivityManager.getInstance().getActivity(BrowserActivity.class).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Calls a handler registered by the page through the DWebView bridge, so mWebView must be a
     * DWebView. With no args, the reply goes to onJsReturnVal; with args, a reply callback is
     * attached only when onJsReturnVal is given.
     */
    public void callJsAction(String action, Object[] args, OnJsReturnVal onJsReturnVal){
        if (mWebView != null) {
            if (args == null) {
                ((DWebView) mWebView).callHandler(action, new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object retValue) {
                        onJsReturnVal.onReturnVal(action, retValue);

                    }
                });
            } else {
                if (onJsReturnVal == null) {
                    ((DWebView) mWebView).callHandler(action, args);
                } else {
                    ((DWebView) mWebView).callHandler(action, args, new OnReturnValue<Object>() {
                        @Override
                        public void onValue(Object retValue) {
                            onJsReturnVal.onReturnVal(action, retValue);
                        }
                    });
                }
            }
        }
    }

    /**
     * Drops the view and WebView references; callbacks that null-check them stop acting after
     * this.
     */
    public void onDestroy() {
        mView = null;
        mWebView = null;
    }

    /**
     * True only when AppUtil recognises the current URL as the app's own page and the current load
     * reached 80 with no error.
     */
    public boolean isMyAppPageAndLoadSuccessed(){
        String curUrl = mWebView.getUrl();

        return AppUtil.isMyPageUrl(curUrl) && isLoadSuccess;
    }

}
