/*
 * Tests BrowserPresenter's web view setup, once through a fully set-up BrowserActivity and once
 * built directly on a DWebView with a stub IBrowserView. It checks the user-agent suffix and that
 * the JsApiHelper script is loaded once per page as progress reaches 30. It also checks how
 * shouldOverrideUrlLoading routes links: a reload in place, a new browser screen, a custom-scheme
 * route, a system VIEW intent, or leaving the link to the web view. Finally it checks the loading
 * and error calls reported to the view, including their suppression through showLoading.
 */
package com.jacob.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jacob.TestSupport;
import com.jacob.web.js.bean.MagicParamBean;
import com.jacob.web.js.util.JsApiHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserPresenterTest {
    private static final String URL = "https://m.h5portal.example/home/index.html";
    private final Application mApp = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private WebView startBrowser() {
        Intent intent = new Intent(mApp, BrowserActivity.class).putExtra(BrowserActivity.URL, URL);
        // The web view comes from the presenter of a real screen, so its settings and clients are
        // the ones the screen installs.
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get().mBrowserPresenter.mWebView;
    }

    /** Follows a link the page asks for; returns what the client answers. */
    private boolean follow(WebView webView, String url) {
        // True means the client handled the link itself; false leaves the load to the web view.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void browserScreenSetsUserAgentAndInjectsBridgeOncePerPage() {
        WebView webView = startBrowser();
        assertTrue(webView.getSettings().getUserAgentString()
                .endsWith(" h5portal#AppName/h5portal AppVersion/1.0.0 OS/Android"));
        String inject = "javascript:" + JsApiHelper.getJsStr();
        // Progress 29 injects nothing and 30 loads the "javascript:" script, so 30 is the
        // threshold.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 29);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 30);
        assertEquals(inject, shadowOf(webView).getLastLoadedUrl());
        webView.loadUrl("about:blank");
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 90);
        // After one injection, further progress on the same page adds nothing, so about:blank
        // stays the last load.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        // the next page gets the script again
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        // Finishing a page rearms injection, so progress 40 injects again.
        assertEquals(inject, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void linksLoadInPlaceStayOrGoToTheRouter() {
        WebView webView = startBrowser();
        // Drains any start left over from setup, so later checks see only starts caused by links.
        TestSupport.nextStarted();
        assertTrue(follow(webView, URL + "?tab=2"));
        assertEquals(URL + "?tab=2", shadowOf(webView).getLastLoadedUrl());
        // A link to the same page with a new query reloads in this web view and opens no screen.
        assertNull(TestSupport.nextStarted());

        String newPage = "https://b.example/p?__webview_options__=newPage%3D1";
        assertTrue(follow(webView, newPage));
        // The newPage option opens a new browser screen with the whole URL, options included.
        assertEquals(newPage, TestSupport.nextStarted().getStringExtra(BrowserActivity.URL));
        assertTrue(follow(webView, "https://b.example/q"));
        // A plain link to another page also opens a new screen.
        assertEquals("https://b.example/q", TestSupport.nextStarted().getStringExtra(BrowserActivity.URL));
        assertTrue(follow(webView, "shopleader://app/main/BrowserActivity?x=1"));
        // A custom-scheme link goes to the router, which passes its query as "url_route_query".
        assertEquals("x=1", TestSupport.nextStarted().getStringExtra("url_route_query"));

        assertTrue(follow(webView, "tel:10086"));
        Intent view = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Other schemes such as tel: go out as a VIEW intent carrying the same data.
        assertEquals("tel:10086", view.getDataString());

        // The currentPage and wholePage options return false, so the web view loads them itself.
        assertFalse(follow(webView, "https://b.example/c?__webview_options__=currentPage%3D1"));
        assertFalse(follow(webView, "https://b.example/w?__webview_options__=wholePage%3D1"));
        // wholePage sticks: later links stay in the page too
        assertFalse(follow(webView, "https://b.example/later"));
        assertNull(TestSupport.nextStarted());
        // None of these links was loaded by the client, so the last load is still the reload from
        // the start of the test.
        assertEquals(URL + "?tab=2", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void loadingAndErrorsReachTheScreen() {
        final List<String> calls = new ArrayList<>();
        IBrowserView view = new IBrowserView() {
            public void onReceivedTitle(String title) { }
            public void onShowError() { calls.add("error"); }
            public void onShowLoading(boolean isShow) { calls.add("loading " + isShow); }
            public void onBackIntercept(Object data) { }
        };
        DWebView webView = new DWebView(mApp);
        // Constructing the presenter is enough to install its clients; with null options the
        // loading calls are made.
        new BrowserPresenter(view, webView, null, "js", URL);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, URL, null);
        client.onReceivedError(webView, null, null);
        // a failed page gets no script
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
        // Null also shows the constructor itself loaded no URL into this web view.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        client.onPageFinished(webView, URL);
        // Start shows loading, the error is reported, and finishing hides loading even after an
        // error.
        assertEquals("[loading true, error, loading false]", calls.toString());

        MagicParamBean noLoading = new MagicParamBean();
        noLoading.showLoading = "0";
        calls.clear();
        // A second presenter installs new clients on the same web view, so the client is read
        // again.
        new BrowserPresenter(view, webView, noLoading, "js", URL);
        client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, URL, null);
        client.onPageFinished(webView, URL);
        // showLoading "0" suppresses both loading calls.
        assertTrue(calls.isEmpty());
    }
}
