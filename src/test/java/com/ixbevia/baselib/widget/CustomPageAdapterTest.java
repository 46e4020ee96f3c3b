/*
 * Checks CustomPageAdapter as a ViewPager adapter over a list of fragments. Fragments attach to
 * the activity once the pager lays them out. Index-based inserts accept only positions within the
 * current list, and addFragments replaces the list. destroy clears each fragment's mActivity, and
 * clear then empties the adapter.
 */
package com.ixbevia.baselib.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixbevia.baselib.R;
import com.ixbevia.baselib.base.BaseActivityTest.F;
import com.jacob.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CustomPageAdapterTest {
    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void pagesAddInsertReplaceAndRelease() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The pager needs an id so the fragment manager can place pages in it.
        pager.setId(R.id.fly_root);
        activity.setContentView(pager);
        CustomPageAdapter adapter = new CustomPageAdapter(activity.getSupportFragmentManager());
        F a = new F(), b = new F(), c = new F(), x = new F();
        adapter.addFragment(a);
        pager.setAdapter(adapter);
        // Idling the main looper lets the pager create page 0, which sets a.mActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity, a.mActivity);

        // Inserting at 0 gives [b, a], and at 2 (the end) gives [b, a, c]; 4 and -1 fall outside
        // 0..3 and are ignored, so the count stays 3.
        adapter.addFragment(0, b);
        adapter.addFragment(2, c);
        adapter.addFragment(4, x);
        adapter.addFragment(-1, x);
        assertEquals(3, adapter.getCount());
        assertEquals(Arrays.asList(b, a, c), Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2)));

        // addFragments replaces the list rather than appending to it: the count becomes 2, with c
        // first.
        adapter.addFragments(Arrays.<Fragment>asList(c, a));
        assertEquals(2, adapter.getCount());
        assertSame(c, adapter.getItem(0));
        adapter.destroy();
        // destroy clears a.mActivity, and clear then empties the list.
        assertNull(a.mActivity);
        adapter.clear();
        assertEquals(0, adapter.getCount());
    }
}
