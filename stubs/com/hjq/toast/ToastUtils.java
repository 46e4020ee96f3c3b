// Stand-in for the toast library (com.hjq.toast), written for this project: only what its callers use.
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

/**
 * 吐司工具：保存应用、样式、处理者和位置，show 时把文字交给处理者
 */
public final class ToastUtils {
    private static Application sApplication;
    /**
     * The style is stored here but never read, unlike the toast library, which uses it to build
     * the toast's look.
     */
    private static IToastStyle sStyle;
    private static IToastStrategy sStrategy;
    private static int sGravity;
    private static int sXOffset;
    private static int sYOffset;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void initStyle(IToastStyle style) {
        sStyle = style;
    }

    public static void setToastHandler(IToastStrategy strategy) {
        sStrategy = strategy;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    /**
     * 显示字符串资源；没有设置处理者时用系统 Toast
     */
    public static void show(int id) {
        CharSequence text = sApplication.getResources().getText(id);
        if (sStrategy != null) {
            sStrategy.showToast(text, sGravity, sXOffset, sYOffset);
        } else {
            Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
        }
    }
}
