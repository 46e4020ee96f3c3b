/*
 * Checks that ARouterUtil.go starts the activity registered for a RouterHub path, both with a
 * Bundle and without one. Empty or null paths start nothing, and navigation, getFragment and
 * getRouteService return null for them. Started intents are read back one at a time through
 * TestSupport.nextStarted.
 */
package com.ixbevia.baselib.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import com.jacob.TestSupport;
import com.jacob.web.BrowserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ARouterUtilTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void goStartsTheRoutedActivity() {
        Bundle bundle = new Bundle();
        // The bundle's entries have to appear as extras on the started intent.
        bundle.putString(RouterHub.BROWSER_URL, "https://m.h5portal.example/");
        ARouterUtil.go(RouterHub.BROWSERACTIVITY, bundle);
        Intent started = TestSupport.nextStarted();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.h5portal.example/", started.getStringExtra(RouterHub.BROWSER_URL));

        // Without a bundle the same route still resolves to the browser screen.
        ARouterUtil.go(RouterHub.BROWSERACTIVITY);
        assertEquals(BrowserActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyRouteDoesNothing() {
        ARouterUtil.go("");
        ARouterUtil.go(null);
        assertNull(ARouterUtil.navigation(""));
        assertNull(ARouterUtil.getFragment(""));
        assertNull(ARouterUtil.getRouteService(""));
        // Null here means neither empty-path call to go started an activity.
        assertNull(TestSupport.nextStarted());
    }
}
