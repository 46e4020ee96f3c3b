/*
 * Builds BaseCustomDialog through its builder and shows it on a FragmentActivity. The checks run
 * against the shown Dialog found through ShadowDialog.getLatestDialog: title and message text,
 * which of the content frame, divider and buttons are visible, and whether clicks close it. The
 * click listener counts every click in mClicks and returns keepOpen. The tests show that returning
 * true keeps the dialog open, while false dismisses it.
 */
package com.ixbevia.baselib.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixbevia.baselib.R;
import com.jacob.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseCustomDialogTest {
    /**
     * Built in a field initializer, so each test's new instance gets its own activity.
     */
    private final FragmentActivity mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private Dialog mDialog;
    private int mClicks;

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private BaseCustomDialog.IBaseCustomDialogOnClickListener listener(final boolean keepOpen) {
        // ++mClicks > 0 is true after the increment, so the result is keepOpen while the click
        // still gets counted.
        return (dialog, view) -> ++mClicks > 0 && keepOpen;
    }

    private void show(BaseCustomDialog dialog) {
        dialog.show();
        // Lookups use the latest Dialog that Robolectric saw shown, not the builder object.
        mDialog = ShadowDialog.getLatestDialog();
    }

    private View view(int id) {
        return mDialog.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void twoButtonsWithTitleAndMessage() {
        BaseCustomDialog dialog = new BaseCustomDialog(mActivity).builder().setTitle("<b>提示</b>").setMsg("内容")
                .setPositiveButton("确定", listener(true)).setNegativeButton("取消", listener(false));
        show(dialog);
        // The <b> markup given to setTitle does not appear in the displayed text.
        assertEquals("提示", text(R.id.tv_title_base_dialog));
        assertEquals("内容", text(R.id.tv_content_base_dialog));
        // With a message and no content view the content frame stays gone; with two buttons the
        // divider and the negative button show.
        assertEquals(View.GONE, view(R.id.fly_content_base_dialog).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.divider_line).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_neg).getVisibility());
        view(R.id.btn_pos).performClick();
        // The positive listener returned true, so the dialog stays open after the click.
        assertTrue(dialog.isShowing());
        view(R.id.btn_neg).performClick();
        assertFalse(dialog.isShowing());
        // Two clicks in total, one per button.
        assertEquals(2, mClicks);
    }

    @Test
    public void contentViewSingleAndDefaultButton() {
        TextView content = new TextView(mActivity);
        BaseCustomDialog dialog = new BaseCustomDialog(mActivity).builder().setTitle(null)
                .setContentView(content).setCancelable(false);
        show(dialog);
        // setTitle(null) hides the title view; setContentView puts the given view into the content
        // frame, which then shows.
        assertEquals(View.GONE, view(R.id.tv_title_base_dialog).getVisibility());
        assertSame(view(R.id.fly_content_base_dialog), content.getParent());
        assertEquals(View.VISIBLE, view(R.id.fly_content_base_dialog).getVisibility());
        // With no button set, a positive button still shows and closes the dialog on click, while
        // the negative one stays gone.
        assertEquals(View.VISIBLE, view(R.id.btn_pos).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_neg).getVisibility());
        assertFalse(shadowOf(mDialog).isCancelable());
        view(R.id.btn_pos).performClick();
        assertFalse(dialog.isShowing());

        dialog = new BaseCustomDialog(mActivity).builder().setSingleButton("知道了", listener(false));
        show(dialog);
        assertEquals("知道了", text(R.id.btn_pos));
        assertEquals(View.GONE, view(R.id.btn_neg).getVisibility());
        // A single button hides both the negative button and the divider.
        assertEquals(View.GONE, view(R.id.divider_line).getVisibility());
        view(R.id.btn_pos).performClick();
        assertFalse(dialog.isShowing());
        // Only 1 click is counted: the first dialog's default button had no listener, so only the
        // single button counted.
        assertEquals(1, mClicks);
    }
}
