/*
 * Non-cancelable, centered privacy dialog sized to 85% of the screen width. Two link phrases
 * inside the layout's text are made clickable and open agreement pages. Accepting stores two
 * preference flags and closes the dialog, and declining also finishes all activities. The static
 * isShowing is set by show and cleared by dismiss, so it reflects the dialog most recently shown
 * or dismissed.
 */
package com.jacob.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixbevia.baselib.route.UrlRouter;
import com.ixbevia.baselib.utils.ActivityManager;
import com.ixbevia.baselib.utils.SPUtil;
import com.ixbevia.baselib.utils.UIUtil;
import com.jacob.baseframeworkapplication.R;
import com.jacob.utils.Constants;

/**
 * 隐私协议弹窗
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    /**
     * Static, so it is shared by every instance.
     */
    public static boolean isShowing;
    public PrivacyDialog(Context context) {
        // The delegated constructor runs init before mActivity is set. The context must be an
        // Activity because of the cast, while the two-argument constructor leaves mActivity null.
        this(context, R.style.dialog_privacy);
        mActivity = (Activity) context;
    }

    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }


    private void init() {
        setContentView(R.layout.app_dialog_privacy);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // For example, a 1080-pixel-wide screen gives a dialog width of 918.
        params.width = (int) (UIUtil.getScreenWidth(getContext()) * 0.85);
        window.setAttributes(params);
        // Together with the next line, this allows the dialog to close only through its two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView tvContent = findViewById(R.id.tv_privacy);
        TextView tvCancel = findViewById(R.id.tv_privacy_cancel);
        TextView tvOk = findViewById(R.id.tv_privacy_ok);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        String content = tvContent.getText().toString();
        String userProtocolLink = "《闪氪用户协议》";
        String privacyProtocolLink = "《闪氪隐私权政策》";
        // Each span starts where indexOf finds the phrase in the layout's own text and covers the
        // phrase's length. Both phrases must appear in that text.
        final int userProtocolIndex = content.indexOf(userProtocolLink);
        final int privacyProtocolIndex = content.indexOf(privacyProtocolLink);

        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // The parent method is not called, so the link gets this color and no underline.
                ds.setColor(getContext().getResources().getColor(R.color.color_cb4747));
            }

            @Override
            public void onClick(View widget) {
                UrlRouter.go("https://m.sample-app.example/agreement/002.html");
            }
        }, userProtocolIndex, userProtocolIndex + userProtocolLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.color_cb4747));
            }

            @Override
            public void onClick(View widget) {
                UrlRouter.go("https://m.sample-app.example/agreement/003.html");
            }
        }, privacyProtocolIndex, privacyProtocolIndex + privacyProtocolLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Sets the color used to highlight a link while it is pressed.
        tvContent.setHighlightColor(Color.WHITE);

        tvContent.setText(spannableString);
        // ClickableSpan receives taps only with a LinkMovementMethod.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_privacy_cancel) {
            // Declining closes the dialog and every activity.
            dismiss();
            ActivityManager.getInstance().finishAllActivity();
        } else {
            // Both flags are written before dismissing.
            SPUtil.put(Constants.PRIVACY_CLICK_FLAG, true);
            SPUtil.put(Constants.PRIVACY_UPDATE_CLICK_FLAG, true);
            dismiss();
        }
    }


    @Override
    public void dismiss() {
        // The window is dismissed unless the dialog's activity is already finishing, but isShowing
        // is cleared either way.
        if (mActivity == null || !mActivity.isFinishing()) {
            super.dismiss();
        }
        isShowing = false;
    }

    @Override
    public void show() {
        super.show();
        isShowing = true;
    }
}
