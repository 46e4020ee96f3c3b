/*
 * Base class for objects exposed to JavaScript through the DSBridge bridge. Each subclass supplies
 * its namespace and gets two helpers that wrap a code, an optional message and optional JSON data
 * in a JsCallBackBean and complete the pending JS call.
 */
package com.jacob.web.js.util;

import android.text.TextUtils;

import com.jacob.web.IBrowserView;
import com.jacob.web.js.bean.JsCallBackBean;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public abstract class BaseJsApi {
    /**
     * A soft reference lets the browser view be reclaimed while this object is still registered.
     * Subclasses must check get() for null.
     */
    protected SoftReference<IBrowserView> mViewSoftReference;

    public BaseJsApi(IBrowserView view) {
        mViewSoftReference = new SoftReference<>(view);
    }

    /**
     * 该命名空间
     */
    public abstract String getNamespace();

    /**
     * 返回Js 方法
     */
    protected void responseShare2Js(CompletionHandler<String> handler, String code, String msg, JSONObject obj) {
        // Puts the JSON into the bean as its string form, whereas responseShare2JsOrigin passes
        // the JSONObject itself. An empty message is left unset in both.
        JsCallBackBean jsResult = new JsCallBackBean();
        if (obj != null) {
            jsResult.setData(obj.toString());
        }
        jsResult.setCode(code);
        if (msg != null && !TextUtils.isEmpty(msg)) {
            jsResult.setMsg(msg);
        }
        handler.complete(jsResult.getCallBackString());
    }

    /**
     * Same as responseShare2Js except for how the data is stored and serialized. The handler is
     * completed once per call.
     */
    protected void responseShare2JsOrigin(CompletionHandler<String> handler, String code, String msg, JSONObject obj) {
        JsCallBackBean jsResult = new JsCallBackBean();
        if (obj != null) {
            jsResult.setObjectData(obj);
        }
        jsResult.setCode(code);
        if (msg != null && !TextUtils.isEmpty(msg)) {
            jsResult.setMsg(msg);
        }
        handler.complete(jsResult.getCallBackStringOrigin());
    }

    /**
     * 生命周期相关
     */
    protected void onDestroy() {

    }

}
