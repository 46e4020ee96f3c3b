/*
 * Exercises the ImageLoader singleton under Robolectric. Each test puts ImageViews of a fixed
 * 100x50 size into a set-up FragmentActivity and asks the loader for a resource URI, a missing
 * file or a resource id. It then polls the main looper until Glide's background decode lands, and
 * checks the bitmap sizes or the resource id each drawable was built from. Custom targets record
 * what they receive in one shared sorted set. After each test the app's static state is reset and
 * Glide is torn down, so its singleton does not carry over to the next test's application.
 */
package com.ixbevia.shop.utils.image;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.ixbevia.baselib.R;
import com.jacob.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private static final int PLACE = R.drawable.ic_default_place;
    /**
     * The URI names the placeholder drawable itself, so size() tells the two apart by the resource
     * id the shadow recorded: a drawable Glide decodes from the URI is not recorded as created
     * from PLACE.
     */
    private static final String IMAGE = "android.resource://com.jacob.baseframeworkapplication/" + PLACE;
    private static final String MISSING = "/nonexistent/a.png";
    private final ImageLoader mLoader = ImageLoader.Companion.getInstance();
    private final FragmentActivity mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * A TreeSet keeps entries sorted, so toString can be compared with a fixed string such as
     * "[20x20, 48x48]" whichever load finishes first.
     */
    private final Set<String> mReady = new TreeSet<>();
    private final ImageLoader.ICustomTarget mTarget = new ImageLoader.ICustomTarget() {
        @Override public void onResourceReady(Drawable resource, Transition<? super Drawable> t) { mReady.add(size(resource)); }
        @Override public void onLoadCleared(Drawable placeholder) { mReady.add("cleared"); }
    };

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
        Glide.tearDown();
    }

    /** 100x50, showing small images unscaled unless a transformation says otherwise. */
    private ImageView view() {
        ImageView iv = new ImageView(mActivity);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mActivity.addContentView(iv, new ViewGroup.LayoutParams(100, 50));
        return iv;
    }

    private static int resId(ImageView iv) {
        // Placeholder and error drawables are told apart by the resource id Robolectric's shadow
        // recorded when the drawable was built.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    /** Size of a loaded image, else null. */
    private static String size(Drawable d) {
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        // Null for the placeholder or a non-bitmap drawable keeps polling callers waiting until
        // the decoded image replaces it.
        return b == null || shadowOf(d).getCreatedFromResId() == PLACE ? null : b.getWidth() + "x" + b.getHeight();
    }

    /**
     * Polls up to 50 times at 100 ms, about 5 s. Sleeping gives Glide's threads time to decode,
     * and idling runs the callbacks they posted to the main thread. If the condition never holds,
     * it returns quietly and the assertions that follow report the failure.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadShowsPlaceholderErrorAndTransformations() throws Exception {
        ImageView failing = view(), round = view(), plain = view(), circle = view();
        mLoader.load(mActivity, MISSING, failing, R.drawable.baselib_ic_back, PLACE, 0f);
        // Straight after the call the fourth argument's drawable shows; once the missing file
        // fails, the fifth replaces it, as checked at the end.
        assertEquals(R.drawable.baselib_ic_back, resId(failing));
        mLoader.load(mActivity, IMAGE, plain);
        // The short overload shows PLACE as its placeholder.
        assertEquals(PLACE, resId(plain));
        mLoader.load(mActivity, IMAGE, round, PLACE, PLACE, 8f);
        mLoader.loadCircle(mActivity, IMAGE, circle);
        idleUntil(() -> size(round.getDrawable()) != null && size(plain.getDrawable()) != null
                && size(circle.getDrawable()) != null && resId(failing) == PLACE);
        // Rounding corners yields a bitmap the size of the view, 100x50. With no transformation
        // the image keeps its own 48x48, and the circle crop takes the shorter side, 50, as its
        // square.
        assertEquals("100x50", size(round.getDrawable()));
        assertEquals("48x48", size(plain.getDrawable()));
        assertEquals("50x50", size(circle.getDrawable()));
        assertEquals(PLACE, resId(failing));
    }

    @Test
    public void resourceOptionsTargetsClearAndFinishing() throws Exception {
        ImageView options = view(), finishing = view();
        // With a null URL the resource id is loaded, and centerCrop fills the whole 100x50 view.
        mLoader.load(mActivity, null, PLACE, new RequestOptions().centerCrop(), options);
        mLoader.loadTarget(mActivity, null, PLACE, mTarget, 0, 0, 0, PLACE, null);
        mLoader.loadTarget(mActivity, IMAGE, 0, mTarget, 10, 20, 0, PLACE, null);
        // Two entries are awaited, one from each target; which target produced 20x20 and which
        // 48x48 doesn't matter to the sorted set.
        idleUntil(() -> size(options.getDrawable()) != null && mReady.size() == 2);
        assertEquals("100x50", size(options.getDrawable()));
        assertEquals("[20x20, 48x48]", mReady.toString());
        // the screen going away clears the targets, placeholder or not
        Glide.with(mActivity).onDestroy();
        // Both targets are cleared, yet "cleared" appears once, because the set collapses
        // duplicates.
        assertEquals("[20x20, 48x48, cleared]", mReady.toString());
        mLoader.clear(mActivity, options);
        // clear leaves no drawable at all, not a placeholder.
        assertNull(options.getDrawable());

        mActivity.finish();
        mLoader.load(mActivity, MISSING, finishing);
        // Once the activity is finishing, load sets nothing, not even a placeholder.
        assertNull(finishing.getDrawable());
    }
}
