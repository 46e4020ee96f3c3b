/*
 * Drives BrowserActivity through Robolectric's ActivityController, with display options encoded
 * into the MAGIC_PARAM query parameter. The DWebView is taken from the H5 container and inspected
 * through ShadowWebView: the URL it loaded, the JavaScript it evaluated, its reload and go-back
 * counts, and its chrome client. The "_dsbridge" interface is used to inject page calls and
 * returned values. Tests cover the title bar options, lifecycle events sent to the page,
 * pull-to-refresh, back handling, the right title button and the no-data view shown without a URL.
 */
package com.jacob.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevia.baselib.base.BaseActivity;
import com.jacob.TestSupport;
import com.jacob.web.js.bean.JsNavigationBarBean;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import wendu.dsbridge.DWebView;

/**
 * Browser screen started with a "browser_url" bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    private static final String PAGE = "https://m.h5portal.example/page.html";

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * setup runs create, start, resume and visible, so the page load and the resume event have
     * already happened when it returns.
     */
    private static ActivityController<BrowserActivity> start(String url) {
        Intent intent = new Intent().putExtra(BrowserActivity.URL, url);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup();
    }

    private static String withOptions(String options) {
        // The options form a single parameter whose value is itself a query string; for example
        // "isImmersive=0" becomes MAGIC_PARAM=isImmersive%3D0.
        return PAGE + "?" + BrowserActivity.MAGIC_PARAM + "=" + Uri.encode(options);
    }

    private static DWebView web(BrowserActivity activity) {
        // The web view is the container's first child; without a URL no child exists, as the
        // no-data test checks.
        return (DWebView) activity.mFlH5Container.getChildAt(0);
    }

    private static String lastJs(BrowserActivity activity) {
        // The shadow keeps only the latest evaluated script, so each check must come right after
        // the call it expects.
        return shadowOf(web(activity)).getLastEvaluatedJavascript();
    }

    @Test
    public void loadsUrlWithOptionsBridgeTitleAndLifecycle() throws Exception {
        // isImmersive=0 shows the simple title bar, and forbidTitle=0 lets the page's title
        // replace the given one.
        String url = withOptions("title=标题&isImmersive=0&forbidTitle=0");
        ActivityController<BrowserActivity> controller = start(url);
        BrowserActivity activity = controller.get();
        ShadowWebView shadow = shadowOf(web(activity));
        assertEquals(url, shadow.getLastLoadedUrl());
        DWebView.JsBridge bridge = (DWebView.JsBridge) shadow.getJavascriptInterface("_dsbridge");
        // the JS API namespace is registered: an unknown method is not an unknown namespace
        assertTrue(bridge.call("redirect.none", "{}").contains("method not found"));
        assertEquals(View.VISIBLE, activity.mSimpleTitleBar.getVisibility());
        assertEquals("标题", activity.mTvTitle.getText().toString());
        shadow.getWebChromeClient().onReceivedTitle(web(activity), "网页标题");
        // The chrome client's title callback overwrites the title taken from the options.
        assertEquals("网页标题", activity.mTvTitle.getText().toString());

        // Lifecycle events reach the page as evaluated JS whose payload carries a "method" field,
        // first resume from setup and then pause.
        assertTrue(lastJs(activity).contains("\"method\":\"resume\""));
        controller.pause();
        assertTrue(lastJs(activity).contains("\"method\":\"pause\""));

        activity.mSmartRefreshLayout.autoRefresh();
        // Two seconds of looper time lets the refresh run its reload and finish, so exactly one
        // reload happens and the layout is back to None.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, shadow.getReloadInvocations());
        assertEquals(RefreshState.None, activity.mSmartRefreshLayout.getState());
    }

    @Test
    public void immersiveByDefaultAndForbidTitleKeepsTitle() {
        // Without options the screen is immersive and the title bar is gone.
        assertEquals(View.GONE, start(PAGE).get().mSimpleTitleBar.getVisibility());

        BrowserActivity activity = start(withOptions("title=固定&isImmersive=0&forbidTitle=1")).get();
        shadowOf(web(activity)).getWebChromeClient().onReceivedTitle(web(activity), "网页标题");
        // With forbidTitle=1 the page title is ignored and the option's title stays.
        assertEquals("固定", activity.mTvTitle.getText().toString());
    }

    @Test
    public void backGoesBackInHistoryThenAsksTwiceOrFinishes() {
        BrowserActivity activity = start(withOptions("isImmersive=0")).get();
        // Faking history makes the left icon go back in the page rather than finish the screen.
        shadowOf(web(activity)).setCanGoBack(true);
        activity.mIvLeft.performClick();
        assertEquals(1, shadowOf(web(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // the only activity: a toast first, the second press within 2 s exits
        shadowOf(web(activity)).setCanGoBack(false);
        activity.onBackPressed();
        // Idling runs any posted work before the toast text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // another screen below: back finishes at once
        BrowserActivity top = start(PAGE).get();
        top.onBackPressed();
        assertTrue(top.isFinishing());
    }

    @Test
    public void rightButtonStyledAndCallsPageActionOnlyWhenPageHasIt() throws Exception {
        BrowserActivity activity = start(withOptions("isImmersive=0")).get();
        JsNavigationBarBean bar = new JsNavigationBarBean();
        // An empty bean has no icon, so nothing is styled, the method returns false and the button
        // stays gone.
        assertFalse(activity.setTitleRightBtnStyle(bar));
        assertEquals(View.GONE, activity.mIvRight.getVisibility());
        bar.icon = "http://127.0.0.1:9/icon.png";
        bar.width = "60";
        assertTrue(activity.setTitleRightBtnStyle(bar));
        assertEquals(View.VISIBLE, activity.mIvRight.getVisibility());
        // A drawable is present straight after the call, before any image load could be awaited.
        assertNotNull(activity.mIvRight.getDrawable());

        DWebView.JsBridge bridge = (DWebView.JsBridge) shadowOf(web(activity)).getJavascriptInterface("_dsbridge");
        // Each click first asks the page through _hasJavascriptMethod whether
        // rightBarBtnClickAction exists. The test answers via returnValue using the callbackId
        // from that call, false then true, and the action is evaluated only after true.
        for (boolean has : new boolean[]{false, true}) {
            activity.mIvRight.performClick();
            String js = lastJs(activity);
            // The request JSON is cut from the evaluated script between its first '{' and last
            // '}'.
            JSONObject info = new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
            assertEquals("_hasJavascriptMethod", info.getString("method"));
            assertTrue(info.getString("data").contains("rightBarBtnClickAction"));
            bridge.returnValue("{\"id\":" + info.getInt("callbackId") + ",\"data\":" + has + ",\"complete\":true}");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(has, lastJs(activity).contains("\"method\":\"rightBarBtnClickAction\""));
        }
    }

    @Test
    public void noUrlShowsNoDataViewWhoseRefreshReachesListener() {
        ActivityController<BrowserActivity> controller = start(null);
        BrowserActivity activity = controller.get();
        View noData = activity.findViewById(com.ixbevia.baselib.R.id.ly_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        // With no URL the container gets no web view.
        assertNull(activity.mFlH5Container.getChildAt(0));
        final int[] refreshed = {0};
        activity.setRefreshListener(new BaseActivity.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshed[0]++;
            }
        });
        noData.findViewById(com.ixbevia.baselib.R.id.tv_refresh).performClick();
        // The no-data view's refresh text calls the listener set on the screen, once per click.
        assertEquals(1, refreshed[0]);
        controller.pause().stop().destroy();

        // 无 extras 启动
        controller = Robolectric.buildActivity(BrowserActivity.class, new Intent()).setup();
        noData = controller.get().findViewById(com.ixbevia.baselib.R.id.ly_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        // The no-data layout's first child holds the empty-state text, and tv_refresh holds the
        // refresh prompt.
        assertEquals("暂无数据", ((TextView) ((ViewGroup) noData).getChildAt(0)).getText().toString());
        assertEquals("点击刷新", ((TextView) noData.findViewById(com.ixbevia.baselib.R.id.tv_refresh)).getText().toString());
        controller.pause().stop().destroy();
    }
}
