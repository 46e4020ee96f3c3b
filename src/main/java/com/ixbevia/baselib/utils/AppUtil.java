/*
 * Reports the app's version name and debuggable flag from the Application stored by init, which
 * must run before either is read. It also checks whether a URL's host is one of the app's own page
 * hosts.
 */
package com.ixbevia.baselib.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 应用信息工具类
 */
public class AppUtil {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    /**
     * 当前应用版本名，获取失败返回 ""
     */
    public static String getAppVersionName() {
        try {
            // Any failure becomes an empty string, including a missing Application before init or
            // a package lookup error.
            return sApplication.getPackageManager()
                    .getPackageInfo(sApplication.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAppDebug() {
        // Reads the debuggable flag from the installed app's manifest info. Unlike
        // getAppVersionName, nothing here catches a missing Application.
        return (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * url 的域名是否为应用自己的 H5 域名
     */
    public static boolean isMyPageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Hosts are compared with equals, so a subdomain of either page host does not count. A URL
        // without a host, such as a bare path, gives false.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(com.jacob.utils.Constants.URL_HOME).getHost())
                || host.equals(Uri.parse(com.jacob.utils.Constants.URL_BASE_HOST).getHost()));
    }
}
