/*
 * Changes the status bar of a given Activity's window: its background colour from a colour
 * resource, and whether its icons and text are drawn dark or light.
 */
package com.ixbevia.baselib.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏工具类
 */
public class StatusBarHelper {
    private static final StatusBarHelper sInstance = new StatusBarHelper();

    public static StatusBarHelper getInstance() {
        return sInstance;
    }

    /**
     * 设置状态栏背景色
     */
    public void switchStatusBarBackground(int colorRes, Activity activity) {
        Window window = activity.getWindow();
        // A translucent status bar ignores setStatusBarColor, and the colour is only painted when
        // the window draws system bar backgrounds, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * 设置状态栏文字颜色，dark 为 true 时为深色
     */
    public void setStatusBarContentColor(boolean dark, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Starts from the current flags and toggles only the light-status-bar bit, which asks
            // for dark icons, so other system UI flags survive. Below Android M the call does
            // nothing.
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
