/*
 * Launches the manifest's launcher activity and drives the privacy consent dialog it shows.
 * Agreeing stores two flags in the "sp_data" preferences, closes the dialog, finishes the splash
 * screen and opens the browser on the home URL; a later start then skips the dialog. Disagreeing
 * finishes every tracked activity and stores nothing. The link spans in the dialog text open their
 * agreement pages in the browser. Starts made through ARouter are read from the application's
 * shadow after idling the main looper, and TestSupport.reset after each test finishes leftover
 * activities and lets ARouter init with the next application.
 */
package com.jacob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.jacob.baseframeworkapplication.R;
import com.jacob.utils.Constants;
import com.jacob.web.BrowserActivity;
import com.jacob.widget.PrivacyDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start and privacy consent: the launcher from the manifest with the real MyApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * The launcher class comes from the package manager's launch intent, so the test follows
     * whatever the manifest declares; idling afterwards runs work the start posted before the
     * caller looks at dialogs or started activities.
     */
    private static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jacob.baseframeworkapplication");
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The browser screen started next (through ARouter, with the application context) and its URL. */
    private static String nextBrowserUrl() {
        // Idling lets a start posted to the main looper reach the shadow's queue;
        // getNextStartedActivity also removes it, so each call sees the following start.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(BrowserActivity.URL);
    }

    @Test
    public void agreeingOpensHomeInBrowserAndLaterStartSkipsDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's application class is the one running, so its start-up code has already
        // run.
        assertTrue(app instanceof MyApplication);
        Activity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.tv_privacy)).getText().toString();
        assertTrue(text.contains("《闪氪用户协议》") && text.contains("《闪氪隐私权政策》"));
        // Until the user answers, nothing has been started.
        assertNull(shadowOf(app).getNextStartedActivity());

        dialog.findViewById(R.id.tv_privacy_ok).performClick();
        SharedPreferences sp = app.getSharedPreferences("sp_data", Context.MODE_PRIVATE);
        // A single OK click sets both the consent flag and the update flag.
        assertTrue(sp.getBoolean(Constants.PRIVACY_CLICK_FLAG, false));
        assertTrue(sp.getBoolean(Constants.PRIVACY_UPDATE_CLICK_FLAG, false));
        assertFalse(dialog.isShowing());
        assertEquals(Constants.URL_HOME, nextBrowserUrl());
        assertTrue(splash.isFinishing());

        // a later start: no new dialog, straight to the home page
        Activity again = launch();
        // The latest dialog is still the one from the first launch, which shows the second launch
        // created none.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        assertEquals(Constants.URL_HOME, nextBrowserUrl());
        assertTrue(again.isFinishing());
    }

    @Test
    public void disagreeingFinishesEveryActivity() throws Exception {
        // A browser screen opened beforehand is tracked as well, so cancelling must finish more
        // than the splash.
        Activity other = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra(BrowserActivity.URL, Constants.URL_HOME)).setup().get();
        Activity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_privacy_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing() && other.isFinishing());
        // Cancelling starts nothing and leaves the consent flag unset.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("sp_data", Context.MODE_PRIVATE)
                .getBoolean(Constants.PRIVACY_CLICK_FLAG, false));
    }

    @Test
    public void linksOpenTheirPagesInBrowser() throws Exception {
        Activity splash = launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links; the loop matches each span to its expected text by content, not by
        // the order getSpans returns.
        assertEquals(2, spans.length);
        String[] pages = {"/agreement/002.html", "/agreement/003.html"};
        String[] links = {"《闪氪用户协议》", "《闪氪隐私权政策》"};
        for (ClickableSpan span : spans) {
            String link = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            int i = link.equals(links[0]) ? 0 : 1;
            assertEquals(links[i], link);
            span.onClick(content);
            String url = nextBrowserUrl();
            // The URL is passed as the assertion message, so a failure shows which address was
            // opened.
            assertTrue(url, url.startsWith("https://") && url.endsWith(pages[i]));
        }
        // Following a link leaves the dialog open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the dialog made with a theme colours its links and closes on OK as well
        PrivacyDialog themed = new PrivacyDialog(splash, R.style.dialog_privacy);
        themed.show();
        TextPaint paint = new TextPaint();
        ((Spanned) ((TextView) themed.findViewById(R.id.tv_privacy)).getText())
                .getSpans(0, text.length(), ClickableSpan.class)[0].updateDrawState(paint);
        // Drawing the first link into a fresh TextPaint gives color_cb4747, the theme's link
        // colour.
        assertEquals(splash.getColor(R.color.color_cb4747), paint.getColor());
        themed.findViewById(R.id.tv_privacy_ok).performClick();
        assertFalse(themed.isShowing());
    }
}
