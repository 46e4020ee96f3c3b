/*
 * Sends a URL string to one destination inside or outside the app. parseUrl checks these in order:
 * a version-limit query that can show a blocking upgrade dialog; browserOpen=1, which hands the
 * URL to an external viewer; the internal scheme, which routes through ARouter or launches a mini
 * program; a NativeRouterUrl(...) query wrapper, which is unwrapped and parsed again; and finally
 * http or https, which opens the in-app browser route. The first branch that acts returns, and a
 * URL matching nothing is ignored. Dialogs and intents use the activity that ActivityManager
 * reports as current.
 */
package com.ixbevia.baselib.route;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixbevia.baselib.R;
import com.ixbevia.baselib.utils.ActivityManager;
import com.ixbevia.baselib.utils.UIUtil;
import com.ixbevia.baselib.widget.BaseCustomDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class UrlRouter {
    /**
     * scheme
     */
    public static final String HTTP_SCHEMA = "http";
    public static final String HTTPS_SCHEMA = "https";
    /**
     * Compared with equals, so the match is case-sensitive.
     */
    public static final String INTERNAL_SCHEMA = "shopleader";

    /**
     * On the internal scheme, this path launches a mini program or a URL instead of an ARouter
     * jump.
     */
    public static final String MINIPROGRAM = "/expand/OpenMiniProgram";

    public static final String LOGINED_QUERY = "logined";
    public static final String BROWSEROPEN_QUERY = "browserOpen";
    public static final String APPVSLIMIT_QUERY = "appVsLimit";
    public static final String TABID_PAGEURL = "pageUrl";
    public static final String TABID_QUERY = "tabId";

    public static void go(String url) {
        parseUrl(url);
    }

    public static void parseUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        // Missing parts become empty strings, so the comparisons below never see null.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme();
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();

        String[] split = url.split("\\?");
        String query = "";

        if (split != null && split.length == 2) {
            query = split[1];
        } else {
            query = uri.getQuery() == null ? "" : uri.getQuery();
        }


        //版本拦截
        String appVsLimit = uri.getQueryParameter(APPVSLIMIT_QUERY);
        // A value above 10 shows a non-cancelable upgrade dialog and stops routing. A value of 10
        // or below continues, and so does a non-numeric value, which is only logged. For example,
        // appVsLimit=11 blocks and appVsLimit=10 passes.
        if (!TextUtils.isEmpty(appVsLimit)) {
            try {
                if (10 < Integer.parseInt(appVsLimit)) {
                    new BaseCustomDialog(ActivityManager.getInstance().currentActivity())
                            .builder()
                            .setCancelable(false)
                            .setMsg(UIUtil.getString(R.string.version_intercept_tip))
                            .setTitle("升级提示")
                            .setNegativeButton(UIUtil.getString(R.string.dialog_cancel_text), new BaseCustomDialog.IBaseCustomDialogOnClickListener() {
                                @Override
                                public boolean onClick(BaseCustomDialog dialog, View view) {
                                    return false;
                                }
                            })
                            .setPositiveButton(UIUtil.getString(R.string.dialog_upgrade_text), new BaseCustomDialog.IBaseCustomDialogOnClickListener() {
                                @Override
                                public boolean onClick(BaseCustomDialog dialog, View view) {
                                    //TODO 升级逻辑
                                    return false;
                                }
                            })
                            .show();
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        //外部浏览器打开
        String browserOpen = uri.getQueryParameter(BROWSEROPEN_QUERY);
        // Only the exact value "1" opens the whole original URL, query included, with ACTION_VIEW
        // in a new task.
        if (!TextUtils.isEmpty(browserOpen) && "1".equals(browserOpen)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityManager.getInstance().currentActivity().startActivity(intent);
            return;
        }

        //路由跳转
        if (isInternalSchema(scheme)) {

            // platform=1 sends appId, path and type (default "0") to the WeChat SDK. platform=0
            // views the url parameter. Any other number does nothing, and a missing or non-numeric
            // platform or type is only logged. In every case routing ends here.
            if (!TextUtils.isEmpty(path) && MINIPROGRAM.equals(path)) {

                //type和path只针对微信小程序生效
                String platform = uri.getQueryParameter("platform") == null ? "" : uri.getQueryParameter("platform");
                String appId = uri.getQueryParameter("appId") == null ? "" : uri.getQueryParameter("appId");
                String type = uri.getQueryParameter("type") == null ? "0" : uri.getQueryParameter("type");
                String miniProgramPath = uri.getQueryParameter("path") == null ? "" : uri.getQueryParameter("path");
                String openUrl = uri.getQueryParameter("url") == null ? "" : uri.getQueryParameter("url");

                //1-微信，0-通过url打开
                try {
                    if (Integer.parseInt(platform) == 1) {
                        launchWxMiniProgram(appId, miniProgramPath, Integer.parseInt(type));
                    } else if (Integer.parseInt(platform) == 0) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(openUrl));
                        ActivityManager.getInstance().currentActivity().startActivity(intent);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString(RouterHub.URL_ROUTE_QUERY, query);
            ARouterUtil.go(path, bundle);
        } else if (query.startsWith(RouterHub.NATIVE_ROUTER_URL)) {
            String[] routerSplit = query.split("\\(");
            if (routerSplit.length < 2) return;
            String routerUrl = routerSplit[1].substring(0, routerSplit[1].length() - 1);
            parseUrl(routerUrl);

        } else {
            ///H5
            if (isHttpSchema(scheme)) {
                Bundle bundle = new Bundle();
                bundle.putString(RouterHub.BROWSER_URL, url);
                ARouterUtil.go(RouterHub.BROWSERACTIVITY, bundle);
            }
        }
    }


    public static boolean isInternalSchema(String scheme) {
        if (INTERNAL_SCHEMA.equals(scheme)) {
            return true;
        }
        return false;
    }

    public static boolean isHttpSchema(String scheme) {
        return HTTP_SCHEMA.equals(scheme) || HTTPS_SCHEMA.equals(scheme);
    }

    public static void launchWxMiniProgram(String appId, String path, int type) {
        // Creates an SDK API instance from the resource app id on each call. appId becomes
        // userName and type becomes miniprogramType.
        IWXAPI api = WXAPIFactory.createWXAPI(UIUtil.getContext(), UIUtil.getString(R.string.wx_app_id));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appId;
        req.path = path;
        req.miniprogramType = type;
        api.sendReq(req);
    }

}
