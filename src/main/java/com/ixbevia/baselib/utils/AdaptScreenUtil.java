/*
 * Rescales pt units so that designWidth pt span the full screen width, by rewriting xdpi in the
 * given Resources' DisplayMetrics in place.
 */
package com.ixbevia.baselib.utils;

import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：以设计稿宽度为基准，1pt = 屏幕宽度 / 设计稿宽度 px
 */
public class AdaptScreenUtil {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Resources adaptWidth(Resources resources, int designWidth) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Android converts pt at xdpi / 72 px, so this makes 1 pt equal widthPixels / designWidth
        // px. For example, with 1080 px and a design width of 750, xdpi becomes 103.68 and 750 pt
        // maps to 1080 px.
        dm.xdpi = dm.widthPixels * 72f / designWidth;
        return resources;
    }
}
