/*
 * Reads and writes the private preferences file "sp_data" through the Application held by UIUtil,
 * so UIUtil.init must run first.
 */
package com.ixbevia.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public class SPUtil {
    private static final String FILE_NAME = "sp_data";

    private static SharedPreferences getSp() {
        return UIUtil.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // A key stored as another type, such as a String through put, makes this throw
        // ClassCastException.
        return getSp().getBoolean(key, defValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        // Dispatches on the runtime type. Anything else, including Double and null, is stored as
        // String.valueOf, so 1.5d is saved as "1.5" and null as "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }
}
