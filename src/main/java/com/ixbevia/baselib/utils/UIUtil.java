/*
 * Holds the Application passed to init and serves it, its strings and colours, and pt-to-px sizes
 * derived from it. Every method except getScreenWidth needs init to have run.
 */
package com.ixbevia.baselib.utils;

import android.app.Application;
import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * UI 工具类
 */
public class UIUtil {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static String getString(int resId) {
        return sApplication.getString(resId);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(sApplication, colorRes);
    }

    /**
     * pt 转 px，设计稿宽度为 Constants.BASE.BASIC_SIZE pt
     */
    public static int pt2Px(float pt) {
        // px = pt × widthPixels / BASIC_SIZE, plus 0.5 before the int cast to round positive sizes
        // to the nearest pixel. For example, a 1080 px screen with a base of 360 turns 10.2 pt
        // into 30.6, then 31.1, which is cast to 31.
        return (int) (pt * sApplication.getResources().getDisplayMetrics().widthPixels
                / Constants.BASE.BASIC_SIZE + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
