/*
 * Exposes window navigation to page JavaScript under the redirect namespace. Each call parses a
 * JSON message into JsRedirectBean and acts on ActivityManager's activity stack, closing, routing
 * or unwinding activities. Each method does nothing when the message is null. Animation is
 * suppressed by calling overridePendingTransition(0, 0) on an activity right after it is finished.
 */
package com.jacob.web.js.api;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ixbevia.annotation.BindJs;
import com.ixbevia.baselib.route.UrlRouter;
import com.ixbevia.baselib.utils.ActivityManager;
import com.ixbevia.baselib.utils.GsonUtil;
import com.jacob.web.BrowserActivity;
import com.jacob.web.IBrowserView;
import com.jacob.web.js.bean.JsRedirectBean;
import com.jacob.web.js.util.BaseJsApi;
import com.jacob.web.js.util.JsNameSpace;
import com.jacob.web.js.util.OnJsReturnVal;

import wendu.dsbridge.CompletionHandler;

@BindJs
public class WindowActionJsApi extends BaseJsApi {

    public WindowActionJsApi(IBrowserView iView) {
        super(iView);
    }

    @Override
    public String getNamespace() {
        return JsNameSpace.REDIRECT;
    }

    @JavascriptInterface
    public void popWindow(Object msg, final CompletionHandler<String> handler) {
        if (msg != null) {
            JsRedirectBean redirectBean = GsonUtil.fromJson(msg.toString(), JsRedirectBean.class);
            if (redirectBean == null || redirectBean.animation == JsRedirectBean.NOANIM) {
                Activity currentActivity = ActivityManager.getInstance().currentActivity();
                ActivityManager.getInstance().finishActivity();
                currentActivity.overridePendingTransition(0, 0);
            } else {
                ActivityManager.getInstance().finishActivity();
            }
        }
    }

    @JavascriptInterface
    public void openNewWindow(Object msg, final CompletionHandler<String> handler) {
        if (msg != null) {
            JsRedirectBean redirectBean = GsonUtil.fromJson(msg.toString(), JsRedirectBean.class);
            if (!TextUtils.isEmpty(redirectBean.redirectLink)) {
                UrlRouter.go(redirectBean.redirectLink);
                // Replies to JavaScript with code "0" only when a link was present; otherwise the
                // handler gets no reply.
                responseShare2Js(handler, "0", null, null);
            }
        }
    }

    @JavascriptInterface
    public void popToRoot(Object msg, final CompletionHandler<String> handler) {
        if (msg != null) {
            // The message content is ignored; any non-null message unwinds to the root.
            ActivityManager.getInstance().finishUtilRoot();
        }
    }

    @JavascriptInterface
    public void popTo(Object msg, final CompletionHandler<String> handler) {
        if (msg != null) {
            JsRedirectBean redirectBean = GsonUtil.fromJson(msg.toString(), JsRedirectBean.class);
            // The count is the absolute index, capped to leave one activity. For example, index -5
            // with 3 activities gives 2 pops.
            int popNum = Math.abs(redirectBean.index);
            if (Math.abs(redirectBean.index) >= ActivityManager.getInstance().activityCounts()) {
                popNum = ActivityManager.getInstance().activityCounts() - 1;
            }
            // The named page function is called on the current browser screen before any activity
            // closes, with an empty reply callback.
            if (!TextUtils.isEmpty(redirectBean.jsFunName) &&
                    ActivityManager.getInstance().currentActivity() instanceof BrowserActivity &&
                    ((BrowserActivity) ActivityManager.getInstance().currentActivity()).mBrowserPresenter != null) {
                ((BrowserActivity) ActivityManager.getInstance().currentActivity()).
                        mBrowserPresenter.callJsAction(redirectBean.jsFunName, null, new OnJsReturnVal() {
                    @Override
                    public void onReturnVal(String jsFunName, Object retVal) {
                    }
                });
            }
            // Only USEANIM keeps the default transition; any other value finishes each activity
            // with its animation suppressed.
            if (redirectBean.animation == JsRedirectBean.USEANIM) {
                for (int i = 0; i < popNum; i++) {
                    ActivityManager.getInstance().finishActivity();
                }
            } else {
                for (int i = 0; i < popNum; i++) {
                    Activity currentActivity = ActivityManager.getInstance().currentActivity();
                    ActivityManager.getInstance().finishActivity();
                    currentActivity.overridePendingTransition(0, 0);
                }
            }

        }
    }

}
