/*
 * Tests MainTabManager with Robolectric. The manager fills tab item views that the test has
 * already inflated into a LinearLayout, and each test inflates those views into mRoot before
 * setting data. Each test then drives setTabData, setCurrentTab and clicks, and reads titles, text
 * colours and icon resource ids back from the children. The first test covers per-tab and fallback
 * colours, icon switching and click reporting. The second covers a list longer than five and
 * reusing the bar with a shorter list.
 */
package com.jacob.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jacob.TestSupport;
import com.ixbevia.baselib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom tab bar over up to five inflated tab items.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabManagerTest {
    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * The two icons differ, so iconRes can tell the checked icon from the unchecked one by
     * resource id.
     */
    private static final int ICON = R.drawable.ic_default_place;
    private static final int CHECKED_ICON = android.R.drawable.star_on;

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final LinearLayout mRoot = new LinearLayout(mContext);
    /**
     * The manager is built over mRoot while it has no children; inflate adds them later in each
     * test.
     */
    private final MainTabManager mManager = new MainTabManager(mRoot);

    /**
     * attachToRoot is true, so each inflated item is appended to mRoot and child i is tab i.
     */
    private void inflate(int count) {
        for (int i = 0; i < count; i++) {
            LayoutInflater.from(mContext).inflate(R.layout.baselib_item_main_tab, mRoot, true);
        }
    }

    private TextView title(int i) {
        return mRoot.getChildAt(i).findViewById(R.id.tv_tab_title);
    }

    private int iconRes(int i) {
        ImageView icon = mRoot.getChildAt(i).findViewById(R.id.iv_tab_icon);
        // Robolectric's drawable shadow reports the resource id the drawable was loaded from,
        // which lets icons be compared by id.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Every tab gets the same CHECKED_ICON and ICON pair; url is passed twice and the title is
     * repeated as the last argument.
     */
    private static TabEntity tab(String title, String url, String color, String checkedColor) {
        return new TabEntity(title, CHECKED_ICON, ICON, url, url, color, checkedColor, "", title);
    }

    @Test
    public void drawsTabsPaintsCheckedOneAndReportsClicks() {
        inflate(3);
        final List<Integer> clicks = new ArrayList<>();
        mManager.setOnTabItemSelectListener(new MainTabManager.OnTabItemClickListen() {
            @Override
            public void onTabItemClick(int position, ImageView view) {
                clicks.add(position);
            }
        });
        // Tab 0 has a remote icon url and valid colours, tab 1 has null colours, and tab 2 has
        // strings that are not colours; these cases exercise the colour fallbacks.
        mManager.setTabData(Arrays.asList(
                tab("首页", "http://127.0.0.1:9/tab.png", "#111111", "#FF0000"),
                tab("我的", "", null, null),
                tab("圈子", "", "不是颜色", "不是颜色")));

        assertEquals("首页", title(0).getText().toString());
        // Unchecked, tab 0 uses its own #111111, while tabs 1 and 2, with null or unparsable
        // colours, both fall back to #969BA5.
        assertEquals(Color.parseColor("#111111"), title(0).getCurrentTextColor());
        assertEquals(Color.parseColor("#969BA5"), title(1).getCurrentTextColor());
        assertEquals(Color.parseColor("#969BA5"), title(2).getCurrentTextColor());
        // Tab 1 has an empty url, so its icon comes from the local ICON resource.
        assertEquals(ICON, iconRes(1));

        mManager.setCurrentTab(0);
        // Selecting tab 0 paints its title with its own checked colour, #FF0000.
        assertEquals(Color.parseColor("#FF0000"), title(0).getCurrentTextColor());
        mManager.setCurrentTab(1);
        assertEquals(1, mManager.getCurPositon());
        // Moving to tab 1 returns tab 0 to its unchecked #111111. Tab 1, whose checked colour is
        // null, gets the fallback #2364C8 and switches to CHECKED_ICON.
        assertEquals(Color.parseColor("#111111"), title(0).getCurrentTextColor());
        assertEquals(Color.parseColor("#2364C8"), title(1).getCurrentTextColor());
        assertEquals(CHECKED_ICON, iconRes(1));
        mManager.setCurrentTab(2);
        // Tab 2's unparsable checked colour also falls back to #2364C8, and deselected tab 1 goes
        // back to ICON.
        assertEquals(Color.parseColor("#2364C8"), title(2).getCurrentTextColor());
        assertEquals(ICON, iconRes(1));

        mRoot.getChildAt(2).performClick();
        mRoot.getChildAt(0).performClick();
        // The listener was set before the setCurrentTab calls, yet only the two clicks appear, in
        // order, so setCurrentTab does not report to it.
        assertEquals(Arrays.asList(2, 0), clicks);
    }

    @Test
    public void moreThanFiveDrawNothingAndNewDataHidesOldTabs() {
        inflate(5);
        List<TabEntity> six = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            six.add(tab("T" + i, "", null, null));
        }
        // Six entries for five inflated views: nothing is drawn.
        mManager.setTabData(six);
        mManager.setCurrentTab(1);
        assertEquals("", title(0).getText().toString());
        assertNull(((ImageView) mRoot.getChildAt(0).findViewById(R.id.iv_tab_icon)).getDrawable());
        // The first title stays empty and its icon has no drawable, and setCurrentTab(1) leaves
        // the position at 0.
        assertEquals(0, mManager.getCurPositon());

        // The three-tab list shows views 0 to 2; the following two-tab list must then hide view 2
        // while keeping view 1 visible with its title.
        mManager.setTabData(six.subList(0, 3));
        mManager.setTabData(six.subList(0, 2));
        assertEquals(View.VISIBLE, mRoot.getChildAt(1).getVisibility());
        assertEquals("T1", title(1).getText().toString());
        assertEquals(View.GONE, mRoot.getChildAt(2).getVisibility());
    }
}
