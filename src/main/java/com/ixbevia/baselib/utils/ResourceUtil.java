/*
 * init stores context.getApplicationContext(), so passing an Activity stores its Application
 * instead.
 */
package com.ixbevia.baselib.utils;

import android.content.Context;

/**
 * 资源工具类，持有 Application Context
 */
public class ResourceUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
