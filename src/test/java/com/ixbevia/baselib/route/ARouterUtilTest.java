package com.ixbevia.baselib.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.jacob.TestSupport;
import com.jacob.web.BrowserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ARouterUtilTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void goStartsTheRoutedActivity() {
        Bundle bundle = new Bundle();
        bundle.putString(RouterHub.BROWSER_URL, "https://m.h5portal.example/");
        ARouterUtil.go(RouterHub.BROWSERACTIVITY, bundle);
        Intent started = next();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.h5portal.example/", started.getStringExtra(RouterHub.BROWSER_URL));

        ARouterUtil.go(RouterHub.BROWSERACTIVITY);
        assertEquals(BrowserActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void emptyRouteDoesNothing() {
        ARouterUtil.go("");
        ARouterUtil.go(null);
        assertNull(ARouterUtil.navigation(""));
        assertNull(ARouterUtil.getFragment(""));
        assertNull(ARouterUtil.getRouteService(""));
        assertNull(next());
    }
}
