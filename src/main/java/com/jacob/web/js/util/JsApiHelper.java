/*
 * Supplies the bridge script and registers the JS API objects on a DWebView. getJsStr reads the
 * dsbridge.js asset once and caches it in a static field. injectJs2DWebView builds one BaseJsApi
 * per class name from BindJsDataHelper and adds it under its namespace.
 */
package com.jacob.web.js.util;

import android.text.TextUtils;

import com.ixbevia.baselib.js.BindJsDataHelper;
import com.ixbevia.baselib.utils.UIUtil;
import com.jacob.web.IBrowserView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import wendu.dsbridge.DWebView;

public class JsApiHelper {
    /**
     * Shared cache for every caller. It is filled on the first successful read.
     */
    private static String jsStr;

    public static String getJsStr() {
        InputStream in;
        // An empty or null cache triggers a read, so a failed read is retried on the next call. If
        // the read fails and nothing was cached, null is returned.
        if (TextUtils.isEmpty(jsStr)) {
            try {
                in = UIUtil.getApplication().getAssets().open("dsbridge.js");
                byte buff[] = new byte[1024];
                ByteArrayOutputStream fromFile = new ByteArrayOutputStream();
                do {
                    int numRead = in.read(buff);
                    // read returns -1 at end of stream, which ends the copy loop. Otherwise each
                    // chunk of up to 1024 bytes is appended.
                    if (numRead <= 0) {
                        break;
                    }
                    fromFile.write(buff, 0, numRead);
                } while (true);
                jsStr = fromFile.toString();
                in.close();
                fromFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return jsStr;
    }

    /**
     * 注解方式注册 js与native 交互方法
     */
    public static void injectJs2DWebView(DWebView webView, IBrowserView view) {
        List<String> classNames = BindJsDataHelper.getClassNames();
        for (String className : classNames
        ) {
            // A class that can't be built comes back as null and is skipped, so the other APIs
            // still register.
            BaseJsApi baseJsApi = newInstance(className, view);
            if (baseJsApi != null) {
                webView.addJavascriptObject(baseJsApi, baseJsApi.getNamespace());
            }
        }
    }

    /**
     * Needs a public constructor taking a single IBrowserView. Reflection failures are printed and
     * give null.
     */
    private static BaseJsApi newInstance(String className, IBrowserView view) {
        BaseJsApi baseJsApi = null;
        try {
            Class<?> aClass = Class.forName(className);
            Constructor<?> constructor = aClass.getConstructor(IBrowserView.class);
            baseJsApi = (BaseJsApi) constructor.newInstance(view);
        } catch (ClassNotFoundException | InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return baseJsApi;
    }
}
