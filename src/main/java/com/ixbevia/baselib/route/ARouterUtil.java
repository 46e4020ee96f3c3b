/*
 * Static helpers over the ARouter singleton. Each builds a Postcard for a path string and calls
 * navigation(), either to open the destination or to return the object registered there, cast to
 * the type the caller expects. Most entry points return null, or do nothing, for an empty or null
 * route before building.
 */
package com.ixbevia.baselib.route;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class ARouterUtil {
    /**
     * 获取ARouter中的对象
     *
     * @param route
     * @return
     */
    public static Object navigation(String route) {
        if (TextUtils.isEmpty(route))
            return null;

        return build(route).navigation();
    }

    /**
     * 跳转到ARouter中的Activity
     *
     * @param route
     */
    public static void go(String route) {
        if (TextUtils.isEmpty(route))
            return;
        build(route).navigation();
    }

    public static void go(String route, Bundle bundle) {
        build(route).with(bundle).navigation();
    }

    /**
     * 获取ARouter中的 Fragment对象
     *
     * @param route
     * @param <F>
     * @return
     */
    public static <F extends Fragment> F getFragment(String route) {
        if (TextUtils.isEmpty(route))
            return null;
        return (F) build(route).navigation();
    }

    public static Postcard build(String route) {
        return ARouter.getInstance().build(route);
    }


    /**
     * 获取ARouter中的RouteService
     *
     * @param route
     * @param <T>
     * @return
     */
    public static <T extends RouteService> T getRouteService(String route) {
        if (TextUtils.isEmpty(route))
            return null;

        // Same as build(route).navigation(). The result is cast to the requested RouteService
        // subtype.
        return (T) ARouter.getInstance().build(route).navigation();
    }
}
