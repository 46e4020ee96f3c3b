/*
 * Gates startup on privacy consent. checkShow calls the listener at once when the
 * PRIVACY_CLICK_FLAG preference is true; otherwise it opens a PrivacyDialog on the current
 * activity and calls the listener on dismiss, but only if the flag has become true by then. The
 * single instance comes from double-checked locking on a volatile field, and the static isShowing
 * flag is true while a dialog is up.
 */
package com.jacob.utils;

import android.content.DialogInterface;

import com.ixbevia.baselib.utils.ActivityManager;
import com.ixbevia.baselib.utils.SPUtil;
import com.jacob.widget.PrivacyDialog;

public class PrivacyManager {

    private static volatile PrivacyManager mPrivacyManager;
    public static boolean isShowing;

    private PrivacyManager(){

    }

    public static PrivacyManager getInstance(){
        if (mPrivacyManager == null) {
            synchronized (PrivacyManager.class) {
                if (mPrivacyManager == null) {
                    mPrivacyManager = new PrivacyManager();
                }
            }
        }
        return mPrivacyManager;
    }

    public void checkShow(final PrivacyManager.OnPrivacyDialogFinishListener onPrivacyDialogFinishListener) {
        if (!isNeedShow()) {
            if (onPrivacyDialogFinishListener != null) {
                onPrivacyDialogFinishListener.onFinish();
            }
        } else {
            showPrivacy(onPrivacyDialogFinishListener);
        }
    }

    public boolean isNeedShow() {
        // A missing key reads as false, so on a fresh install the dialog is needed.
        return !SPUtil.getBoolean(Constants.PRIVACY_CLICK_FLAG,false);
    }

    /**
     * 展示隐私弹窗
     */
    private void showPrivacy(final PrivacyManager.OnPrivacyDialogFinishListener onDialogFinishListener) {

        PrivacyDialog privacyDialog = new PrivacyDialog(ActivityManager.getInstance().currentActivity());
        privacyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing without agreeing leaves the flag false, so the listener is not
                // called; isShowing is still cleared either way.
                if (onDialogFinishListener != null && SPUtil.getBoolean(Constants.PRIVACY_CLICK_FLAG,false)) {
                    onDialogFinishListener.onFinish();
                }
                isShowing = false;
            }
        });
        privacyDialog.show();
        // Set only after show() returns; onDismiss resets it to false.
        isShowing = true;
    }

    public interface OnPrivacyDialogFinishListener {
        void onFinish();
    }
}
