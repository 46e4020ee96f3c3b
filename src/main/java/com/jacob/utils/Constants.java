/*
 * Holds shared preference keys and web endpoints, plus a helper that builds the WebView user-agent
 * string. The two privacy flags are preference keys read by the privacy check, and URL_TABLIST is
 * a path to be joined onto URL_BASE_HOST.
 */
package com.jacob.utils;

import android.text.TextUtils;

import com.ixbevia.baselib.utils.AppUtil;

public class Constants {

    //隐私协议是否已经同意
    public static final String PRIVACY_CLICK_FLAG = "PRIVACY_CLICK_FLAG";
    //隐私协议变更是否已经同意
    public static final String PRIVACY_UPDATE_CLICK_FLAG = "PRIVACY_UPDATE_CLICK_FLAG";


    //H5基础路径域名
    public static final String URL_BASE_HOST = "https://static.h5portal.example";
    //h5请求home地址
    public static final String URL_HOME = "https://m.h5portal.example/";
    //h5  大厅tab配置接口 加在URL_BASE_HOST 后面
    public static final String URL_TABLIST = "/app/operation/v1/tabList";

    //用户协议
    public static final String URL_USER_PROTOCOL = "https://m.h5portal.example/agreement/002.html";
    //隐私协议
    public static final String URL_PRIVACY_PROTOCOL = "https://m.h5portal.example/agreement/003.html";

    /**
     * 追加自定义UA
     */
    public static String appendCommonUaString(String originUA) {
        // Null or empty input returns "" rather than a string holding only the app suffix.
        // Otherwise the result is the original UA, a space, the app tag, then AppVersion/ with the
        // current version name, then OS/Android.
        if (!TextUtils.isEmpty(originUA)) {
            StringBuilder stringBuilder = new StringBuilder(originUA);
            //拼接UA
            stringBuilder.append(" ").append("h5portal#")
                    .append("AppName/h5portal")
                    .append(" AppVersion/")
                    .append(AppUtil.getAppVersionName())
                    .append(" OS/Android");

            return stringBuilder.toString();
        }
        return "";
    }

}
