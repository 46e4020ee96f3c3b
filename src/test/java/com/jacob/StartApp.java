/*
 * Launches the manifest's launcher activity and prints its class and the application class. It
 * then walks the view tree of the showing dialog, or of the activity window when no dialog shows,
 * and prints each visible non-empty text in tree order.
 */
package com.jacob;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a launcher does (the manifest's launcher activity, the real MyApplication)
 * under Robolectric and prints what the screen shows. Run by the README's start command; not part
 * of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jacob.baseframeworkapplication");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getName() + " in " + activity.getApplication().getClass().getName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while it is showing; otherwise the activity's own window is
        // printed.
        print(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning before the children means a hidden group hides every text inside it, even
        // views that are themselves VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and each printed text goes on its own line in brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        }
        // The walk is depth-first, with children in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
