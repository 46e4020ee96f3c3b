// Stand-in for DSBridge (wendu.dsbridge), written for this project: only what its callers use.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 带 JS 桥的 WebView。页面脚本（assets/dsbridge.js）通过 "_dsbridge" 对象调用：
 * call("namespace.name", {"data": 参数, "_dscbstub": 回调名}) 调到注册对象的 name(Object, CompletionHandler)，
 * 结果以 回调名({"data": 值, "complete": 是否结束}) 回给页面；
 * 原生 callHandler 执行 window._handleMessageFromNative({"method", "callbackId", "data": 参数数组 JSON})，
 * 页面用 returnValue({"id", "data", "complete"}) 回复。
 */
public class DWebView extends WebView {
    private final Map<String, Object> mJavascriptObjects = new ConcurrentHashMap<>();
    private final Map<Integer, OnReturnValue> mReturnHandlers = new ConcurrentHashMap<>();
    private final AtomicInteger mCallId = new AtomicInteger();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addJavascriptInterface(new JsBridge(), "_dsbridge");
    }

    /**
     * 注册供页面调用的对象，namespace 为 null 时为 ""
     */
    public void addJavascriptObject(Object object, String namespace) {
        mJavascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    /**
     * 调用页面注册的方法，页面的回复交给 handler
     */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = mCallId.incrementAndGet();
        if (handler != null) {
            mReturnHandlers.put(id, handler);
        }
        Map<String, Object> info = new HashMap<>();
        info.put("method", method);
        info.put("callbackId", id);
        info.put("data", new JSONArray(args == null ? Collections.emptyList() : Arrays.asList(args)).toString());
        // Scripts run at once, unlike DSBridge, which holds calls made before the page has
        // initialised the bridge and sends them afterwards.
        evaluate("window._handleMessageFromNative(" + new JSONObject(info) + ")");
    }

    /**
     * 询问页面是否注册了 handlerName
     */
    public void hasJavascriptMethod(String handlerName, final OnReturnValue<Boolean> existCallback) {
        callHandler("_hasJavascriptMethod", new Object[]{handlerName}, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object retValue) {
                existCallback.onValue(Boolean.TRUE.equals(retValue));
            }
        });
    }

    /**
     * 在主线程执行脚本
     */
    private void evaluate(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    private static String error(String reason) {
        Map<String, Object> ret = new HashMap<>();
        ret.put("code", -1);
        ret.put("data", reason);
        return new JSONObject(ret).toString();
    }

    /**
     * 页面脚本看到的 "_dsbridge" 对象
     */
    public class JsBridge {

        /**
         * 页面调用原生方法：method 为 "namespace.name"，argJson 为 {"data": 参数, "_dscbstub": 回调名}
         */
        @JavascriptInterface
        public String call(String method, String argJson) {
            int dot = method.lastIndexOf('.');
            String namespace = dot < 0 ? "" : method.substring(0, dot);
            String name = method.substring(dot + 1);
            Object target = mJavascriptObjects.get(namespace);
            if (target == null) {
                return error("namespace not found: " + namespace);
            }
            try {
                // Only the asynchronous form name(Object, CompletionHandler) is looked up, so a
                // method taking just the argument is reported as not found. The answer never
                // carries a data value, unlike DSBridge, which also calls synchronous methods and
                // returns their result in data.
                Method m = target.getClass().getMethod(name, Object.class, CompletionHandler.class);
                if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                    return error("method not found: " + method);
                }
                JSONObject args = new JSONObject(argJson);
                Object data = args.opt("data");
                final String callback = args.isNull("_dscbstub") ? null : args.getString("_dscbstub");
                m.invoke(target, data == JSONObject.NULL ? null : data, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        answer(retValue, true);
                    }

                    @Override
                    public void complete() {
                        answer(null, true);
                    }

                    @Override
                    public void setProgressData(Object value) {
                        answer(value, false);
                    }

                    private void answer(Object value, boolean complete) {
                        if (callback == null) {
                            return;
                        }
                        Map<String, Object> ret = new HashMap<>();
                        ret.put("data", value);
                        ret.put("complete", complete);
                        evaluate(callback + "(" + new JSONObject(ret) + ")");
                    }
                });
                return "{\"code\":0}";
            } catch (NoSuchMethodException e) {
                return error("method not found: " + method);
            } catch (Exception e) {
                return error(String.valueOf(e));
            }
        }

        /**
         * 页面回复 callHandler：{"id": 回调 id, "data": 值, "complete": true}
         */
        @JavascriptInterface
        public void returnValue(String json) {
            try {
                JSONObject ret = new JSONObject(json);
                final OnReturnValue handler = mReturnHandlers.remove(ret.getInt("id"));
                final Object data = ret.isNull("data") ? null : ret.get("data");
                if (handler != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onValue(data);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
