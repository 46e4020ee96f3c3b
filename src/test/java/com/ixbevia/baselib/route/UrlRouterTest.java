/*
 * Feeds URLs to UrlRouter.go and inspects the intent it starts, if any, through
 * TestSupport.nextStarted. Web links open BrowserActivity with the URL as an extra, and app-scheme
 * links resolve to a routed screen with their query passed along. Outside links become ACTION_VIEW
 * intents. A link with appVsLimit 11 shows an upgrade dialog instead, while 10 opens normally.
 * setUp starts a BrowserActivity first so dialogs and view intents have a foreground screen, and
 * consumes its launch intent so tests see only what the router starts.
 */
package com.ixbevia.baselib.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.jacob.TestSupport;
import com.jacob.web.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // a screen on top for dialogs and view intents
        Intent intent = new Intent(mApp, BrowserActivity.class).putExtra(BrowserActivity.URL, "");
        Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        TestSupport.nextStarted();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * Returns the intent UrlRouter started, or null when it started none.
     */
    private Intent go(String url) {
        UrlRouter.go(url);
        return TestSupport.nextStarted();
    }

    @Test
    public void webAndAppLinksOpenTheirScreens() {
        Intent web = go("https://m.h5portal.example/p?a=1");
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.h5portal.example/p?a=1", web.getStringExtra(RouterHub.BROWSER_URL));

        // The path after the host names the screen, and the raw query string travels as
        // URL_ROUTE_QUERY.
        Intent app = go("shopleader://host/main/BrowserActivity?x=1");
        assertEquals(BrowserActivity.class.getName(), app.getComponent().getClassName());
        assertEquals("x=1", app.getStringExtra(RouterHub.URL_ROUTE_QUERY));

        // A NativeRouterUrl(...) wrapper in the query makes the router open the inner URL, not the
        // outer one.
        Intent inner = go("https://a.example/x?NativeRouterUrl(https://b.example/y)");
        assertEquals("https://b.example/y", inner.getStringExtra(RouterHub.BROWSER_URL));
        // Without parentheses there is no inner URL and nothing is started; the next check
        // confirms nothing else was queued either.
        assertNull(go("https://a.example/x?NativeRouterUrl"));
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void outsideLinksGoToOtherApps() {
        // With platform=0, the percent-decoded url parameter is opened as a view intent.
        Intent mini = go("shopleader:///expand/OpenMiniProgram?platform=0&url=https%3A%2F%2Fb.example%2Fm");
        assertEquals(Intent.ACTION_VIEW, mini.getAction());
        assertEquals("https://b.example/m", mini.getDataString());

        // browserOpen=1 sends a web link to an outside browser: an ACTION_VIEW intent with no
        // component, instead of BrowserActivity.
        String external = "https://b.example/e?browserOpen=1";
        Intent browser = go(external);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(external, browser.getDataString());
        assertNull(browser.getComponent());

        // WeChat is not installed: the request goes to its SDK, nothing opens here
        assertNull(go("shopleader:///expand/OpenMiniProgram?platform=1&appId=gh_1&path=p"));
        // without a platform number nothing opens
        assertNull(go("shopleader:///expand/OpenMiniProgram?url=https%3A%2F%2Fb.example%2Fm"));
    }

    @Test
    public void newerVersionLinksAskToUpgradeAndEmptyDoesNothing() {
        // appVsLimit 11 starts nothing and shows a dialog instead.
        assertNull(go("https://m.h5portal.example/new?appVsLimit=11"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        Intent allowed = go("https://m.h5portal.example/old?appVsLimit=10");
        assertEquals("https://m.h5portal.example/old?appVsLimit=10", allowed.getStringExtra(RouterHub.BROWSER_URL));
        // Still one dialog shown in total, so the allowed link did not raise another.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Empty and null URLs start nothing.
        assertNull(go(""));
        assertNull(go(null));
    }
}
