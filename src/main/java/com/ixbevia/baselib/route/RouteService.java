/*
 * ARouter provider contract. Implementations receive a path string through route().
 */
package com.ixbevia.baselib.route;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface RouteService extends IProvider {
    void route(String path);
}
