/*
 * Checks that EventBusManager delivers EventBusParams to the onEventMainThread override of a
 * BaseActivity and of a BaseFragment hosted in it, and that delivery stops once the activity is
 * destroyed. Act and Frag are minimal subclasses that reuse the loading layout and only collect
 * the events they receive. A sticky post stays on the default EventBus as its latest sticky event,
 * so tearDown removes sticky events to keep later tests from receiving it.
 */
package com.ixbevia.baselib.utils.eventbus;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.ixbevia.baselib.R;
import com.ixbevia.baselib.base.BaseActivity;
import com.ixbevia.baselib.base.BaseFragment;
import com.jacob.TestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusManagerTest {
    public static class Act extends BaseActivity {
        final List<EventBusParams> events = new ArrayList<>();
        @Override protected int getLayoutID() { return R.layout.baselib_layout_loading; }
        @Override protected void baseInit(Bundle b) { }
        @Override public void onEventMainThread(EventBusParams params) { events.add(params); }
    }
    public static class Frag extends BaseFragment {
        final List<EventBusParams> events = new ArrayList<>();
        @Override protected int getLayoutID() { return R.layout.baselib_layout_loading; }
        @Override protected void init() { }
        @Override public void onEventMainThread(EventBusParams params) { events.add(params); }
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        TestSupport.reset();
    }

    @Test
    public void postsReachActivityAndFragment() {
        ActivityController<Act> controller = Robolectric.buildActivity(Act.class).setup();
        Act act = controller.get();
        Frag frag = new Frag();
        // commitNow attaches the fragment immediately, so it exists before the first post; the
        // fragment later holds two events, the sticky one included.
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        EventBusManager.postSticky("sticky", 1);
        assertEquals("sticky", act.events.get(0).getKey());
        assertEquals(1, act.events.get(0).getParam());
        // The delivered object itself is kept as the sticky event, not a copy.
        assertSame(act.events.get(0), EventBus.getDefault().getStickyEvent(EventBusParams.class));

        EventBusManager.post("key", "param", "tag");
        // Index 1, because the sticky event already sits at index 0 for both receivers, which get
        // the same instance.
        EventBusParams got = frag.events.get(1);
        assertSame(got, act.events.get(1));
        assertEquals("key", got.getKey());
        assertEquals("param", got.getParam());
        assertEquals("tag", got.getTag());

        // Once the activity and its fragment are destroyed, a post reaches neither, so both counts
        // stay at 2.
        controller.destroy();
        EventBusManager.post("after");
        assertEquals(2, act.events.size());
        assertEquals(2, frag.events.size());
    }
}
