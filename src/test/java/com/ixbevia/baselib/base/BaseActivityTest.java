/*
 * Robolectric tests for the base screen classes. They cover the framed state views and refresh
 * hook of BaseActivity and BaseFragment, how ActivityManager tracks real activities, and LiveData
 * delivery from BaseViewModel. A, B and F are minimal concrete subclasses, and B extends A so that
 * exact-class lookup can be told apart from subclass matching.
 */
package com.ixbevia.baselib.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.ixbevia.baselib.R;
import com.ixbevia.baselib.utils.ActivityManager;
import com.jacob.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    public static class A extends BaseActivity {
        @Override protected int getLayoutID() { return R.layout.baselib_layout_loading; }
        @Override protected void baseInit(Bundle b) { }
    }
    public static class B extends A { }
    public static class F extends BaseFragment {
        @Override protected int getLayoutID() { return R.layout.baselib_layout_loading; }
        @Override protected void init() { }
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void frameViewsAndRefresh() {
        A a = Robolectric.buildActivity(A.class).setup().get();
        // getMContentView is the inflated layout, and its direct parent must be the frame's
        // fly_root.
        View content = a.getMContentView();
        assertSame(a.findViewById(R.id.fly_root), content.getParent());
        // A one-element array serves as a counter the lambda can change, since captured locals
        // must be effectively final.
        int[] refreshes = {0};
        a.setRefreshListener(() -> refreshes[0]++);
        a.showNoNetView();
        assertEquals(View.GONE, content.getVisibility());
        // Each state view has its own tv_refresh, so one click on the no-net view and one on the
        // no-data view must give two refreshes.
        a.findViewById(R.id.ly_no_net).findViewById(R.id.tv_refresh).performClick();
        // Showing one state hides the previous one: no-data hides no-net, loading hides no-data,
        // and normal restores the content.
        a.showNoDataView();
        assertEquals(View.GONE, a.findViewById(R.id.ly_no_net).getVisibility());
        a.findViewById(R.id.ly_no_data).findViewById(R.id.tv_refresh).performClick();
        assertEquals(2, refreshes[0]);
        a.showLoadingView();
        assertEquals(View.GONE, a.findViewById(R.id.ly_no_data).getVisibility());
        a.showNormalView();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ly_no_net).getVisibility());

        F f = new F();
        // commitNow adds the fragment synchronously, so its view exists for the check right after.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertSame(f.getView().findViewById(R.id.fly_root), f.mContentView.getParent());

        // 750pt fill the screen's width
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        // A 1 px tolerance absorbs float rounding in the pt conversion.
        assertEquals(dm.widthPixels, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 750, dm), 1f);
    }

    @Test
    public void activityManagerTracksActivities() {
        ActivityManager am = ActivityManager.getInstance();
        ActivityController<A> first = Robolectric.buildActivity(A.class).setup();
        B b = Robolectric.buildActivity(B.class).setup().get();
        assertEquals(2, am.activityCounts());
        assertSame(b, am.currentActivity());
        // getActivity(A.class) skips b because lookup compares exact classes, even though B
        // extends A.
        assertSame(first.get(), am.getActivity(A.class));
        am.finishUtilRoot();
        // finishUtilRoot pops and finishes everything above the first activity, so b leaves the
        // stack and getActivity(B.class) finds nothing.
        assertTrue(b.isFinishing());
        assertFalse(first.get().isFinishing());
        assertNull(am.getActivity(B.class));
        first.destroy();
        // b was already popped, so destroying first must empty the stack.
        assertEquals(0, am.activityCounts());
    }

    @Test
    public void viewModelObserversSeePostedValues() {
        List<String> seen = new ArrayList<>();
        BaseViewModel<String> vm = new BaseViewModel<>(RuntimeEnvironment.getApplication());
        vm.getLiveObservableData().observeForever(seen::add);
        vm.liveData.postValue("数据");
        // postValue delivers through the main looper, which Robolectric only runs when idled, so
        // without this the list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("数据", seen.get(0));
    }
}
