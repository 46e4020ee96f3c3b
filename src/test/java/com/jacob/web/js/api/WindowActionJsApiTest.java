/*
 * Calls the "redirect" JS API namespace as a page would, through the "_dsbridge" interface of a
 * browser screen's web view, passing JSON with the data and a callback stub "cb". openNewWindow
 * must start a browser screen for the link and answer the page both in its return value and
 * through the callback. popWindow, popToRoot and popTo must finish the right screens, counted
 * through the ActivityManager that tracks them.
 */
package com.jacob.web.js.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixbevia.baselib.utils.ActivityManager;
import com.jacob.TestSupport;
import com.jacob.baseframeworkapplication.R;
import com.jacob.web.BrowserActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wendu.dsbridge.DWebView;

/** The page calls the "redirect" namespace through the bridge of the top browser screen. */
@RunWith(RobolectricTestRunner.class)
public class WindowActionJsApiTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private BrowserActivity start(String url) {
        Intent intent = new Intent(mApp, BrowserActivity.class).putExtra(BrowserActivity.URL, url);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static WebView webView(BrowserActivity activity) {
        // The web view is reached through the layout id as its container's first child.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.fl_h5_container)).getChildAt(0);
    }

    private static String call(BrowserActivity activity, String method, String data) {
        DWebView.JsBridge bridge = (DWebView.JsBridge) shadowOf(webView(activity)).getJavascriptInterface("_dsbridge");
        // "_dscbstub" names the page callback, so asynchronous answers come back as evaluated JS
        // of the form cb(...).
        return bridge.call("redirect." + method, "{\"data\":" + data + ",\"_dscbstub\":\"cb\"}");
    }

    @Test
    public void openNewWindowRoutesTheLinkAndAnswersThePage() throws Exception {
        BrowserActivity page = start("https://m.h5portal.example/a");
        // The synchronous return value is {"code":0}.
        assertEquals("{\"code\":0}", call(page, "openNewWindow", "{\"redirectLink\":\"https://m.h5portal.example/b\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.h5portal.example/b", started.getStringExtra(BrowserActivity.URL));
        String js = shadowOf(webView(page)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("cb("));
        // Dropping "cb(" and the closing ")" leaves the JSON answer, whose "data" is itself a JSON
        // string holding code "0".
        JSONObject answer = new JSONObject(js.substring(3, js.length() - 1));
        assertEquals("0", new JSONObject(answer.getString("data")).getString("code"));
    }

    @Test
    public void popWindowClosesTheTopScreenAnimatedUnlessAsked() {
        BrowserActivity first = start("https://m.h5portal.example/1");
        BrowserActivity second = start("https://m.h5portal.example/2");
        call(second, "popWindow", "{\"animation\":0}");
        assertTrue(second.isFinishing());
        // animation 0 sets no enter animation, while the default call below does.
        assertEquals(0, shadowOf(second).getPendingTransitionEnterAnimationResourceId());
        // Only the first screen is left tracked.
        assertEquals(1, ActivityManager.getInstance().activityCounts());
        call(first, "popWindow", "{}");
        assertTrue(first.isFinishing());
        assertNotEquals(0, shadowOf(first).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void popToRootAndPopToLeaveTheRightScreens() {
        BrowserActivity root = start("https://m.h5portal.example/1");
        start("https://m.h5portal.example/2");
        BrowserActivity top = start("https://m.h5portal.example/3");
        call(top, "popToRoot", "{}");
        // With three screens open, popToRoot leaves only the root.
        assertEquals(1, ActivityManager.getInstance().activityCounts());
        assertTrue(top.isFinishing());
        assertFalse(root.isFinishing());

        BrowserActivity second = start("https://m.h5portal.example/2");
        top = start("https://m.h5portal.example/3");
        call(top, "popTo", "{\"index\":1}");
        assertTrue(top.isFinishing());
        // Three screens and index 1 leave two: the root and the second.
        assertEquals(2, ActivityManager.getInstance().activityCounts());
        // more than there are: all but the root; the page function of the top screen runs first
        call(second, "popTo", "{\"index\":-5,\"jsFunName\":\"beforePop\"}");
        assertTrue(second.isFinishing());
        assertFalse(root.isFinishing());
        assertEquals(1, ActivityManager.getInstance().activityCounts());
        // The page function runs in the second screen's web view, which is the one finishing.
        assertTrue(shadowOf(webView(second)).getLastEvaluatedJavascript().contains("\"method\":\"beforePop\""));
    }
}
