package com.jacob;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixbevia.baselib.utils.ActivityManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new application for each test but keeps static state: after each test the
 * activities the app tracks are finished, and ARouter is let init again with the next application.
 */
public final class TestSupport {

    public static void reset() throws Exception {
        ActivityManager.getInstance().finishAllActivity();
        Field hasInit = ARouter.class.getDeclaredField("hasInit");
        hasInit.setAccessible(true);
        hasInit.set(null, false);
    }

    /**
     * The next activity the app started, after the main looper has run what ARouter posted.
     */
    public static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
