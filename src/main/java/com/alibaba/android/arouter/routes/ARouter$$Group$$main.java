/*
 * Registers BrowserActivity as an activity route in ARouter's main group, so that once this group
 * is loaded, a lookup of RouterHub.BROWSERACTIVITY resolves to that class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixbevia.baselib.route.RouterHub;
import com.jacob.web.BrowserActivity;

import java.util.Map;

/**
 * The route table arouter-compiler would generate for BrowserActivity's route, written by hand.
 */
public class ARouter$$Group$$main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The group name "main" must match the key under which ARouter$$Root$$app maps this class,
        // or the route is never loaded.
        atlas.put(RouterHub.BROWSERACTIVITY, RouteMeta.build(RouteType.ACTIVITY, BrowserActivity.class,
                RouterHub.BROWSERACTIVITY, "main", null, -1, -2147483648));
    }
}
