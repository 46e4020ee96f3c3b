/*
 * Robolectric test that a BaseMVPActivity gets a presenter of the type named by its generic
 * argument, wired to the screen and a model before onStart. It also checks that destroying the
 * screen clears every link and the model. Raw checks that a screen with no type argument still
 * starts and is destroyed, with no presenter.
 */
package com.ixbevia.baselib.base.mvp;

import static org.junit.Assert.*;

import com.ixbevia.baselib.R;
import com.jacob.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MvpTest {
    public static class Model implements IBaseModel {
        boolean cleared;
        @Override public void clearRefer() { cleared = true; }
        @Override public <T> void getMainData(T t, IBasePresenter.PresenterListener listener) { }
    }
    public static class P extends BaseMVPPresenter<Act, Model> {
        boolean started;
        /**
         * started is true only if view, context and model were all set before onStart ran.
         */
        @Override protected void onStart() { started = mView != null && mContext != null && mRequest != null; }
        @Override public <T> void getMainData(T t, boolean isRefresh) { }
    }
    public static class Act extends BaseMVPActivity<P> {
        @Override protected int getLayoutID() { return R.layout.baselib_layout_loading; }
        @Override public <T> void getMainData(T t, boolean isRefresh) { }
    }
    @SuppressWarnings("rawtypes")
    public static class Raw extends BaseMVPActivity {
        @Override protected int getLayoutID() { return R.layout.baselib_layout_loading; }
        @Override public <T> void getMainData(T t, boolean isRefresh) { }
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void presenterAndModelFollowTheScreen() {
        ActivityController<Act> controller = Robolectric.buildActivity(Act.class).setup();
        Act act = controller.get();
        P p = act.mPresenter;
        assertTrue(p.started);
        assertSame(act, p.mView);
        assertSame(act, p.mContext);
        // The model is kept before destroy because destroy nulls p.mRequest.
        Model model = p.mRequest;
        controller.destroy();
        assertNull(act.mPresenter);
        assertNull(p.mView);
        assertNull(p.mContext);
        assertNull(p.mRequest);
        assertTrue(model.cleared);

        ActivityController<Raw> raw = Robolectric.buildActivity(Raw.class).setup();
        // A raw superclass has no type argument to read, so the presenter stays null and destroy
        // must still complete.
        assertNull(raw.get().mPresenter);
        assertTrue(raw.destroy().get().isDestroyed());
    }
}
