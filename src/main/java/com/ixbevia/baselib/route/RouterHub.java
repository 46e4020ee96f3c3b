/*
 * Shared table of ARouter path strings and Bundle keys. Each path is built by prefixing a group
 * segment, so MAINACTIVITY resolves to "/main/MainActivity", and ARouter treats the first segment
 * as the route group.
 */
package com.ixbevia.baselib.route;

public interface RouterHub {

    /**
     * Unlike the slash-prefixed paths below, these are plain keys. UrlRouter puts BROWSER_URL and
     * URL_ROUTE_QUERY into Bundles and matches NATIVE_ROUTER_URL as a query prefix.
     */
    String MAIN_TAB = "main_tab";
    String BROWSER_URL = "browser_url";
    String URL_ROUTE_QUERY = "url_route_query";
    String NATIVE_ROUTER_URL = "NativeRouterUrl";
    String MAIN = "/main";
    String LOGIN = "/login";
    String CIRCLE = "/circle";
    String HOME = "/home";
    String MINE = "/mine";
    String PRIVILEGE = "/privilege";

    String TEST_ACTIVITY_PATH = "/test/TEST_ACTIVITY_PATH";
    String MAINACTIVITY = MAIN + "/MainActivity";
    String SPLASHACTIVITY = MAIN + "/SplashActivity";
    String MAINROUTESERVICE = MAIN + "/RouteService";

    String LOGINACTIVITY = LOGIN + "/LoginActivity";
    String BROWSERACTIVITY = MAIN + "/BrowserActivity";
    String CODELOGINACTIVITY = LOGIN + "/CodeLoginActivity";
    String ACCOUNTLOGINACTIVITY = LOGIN + "/AccountLoginActivity";
    String SEARCHACTIVITY = HOME + "/SearchActivity";

    String HOMEFRAGMENT = HOME + "/HomeFragment";
    String CIRCLEFRAGMENT = CIRCLE + "/CircleFragment";
    String MINEFRAGMENT = MINE + "/MineFragment";
    String PRIVILEGEFRAGMENT = PRIVILEGE + "/PrivilegeFragment";

    String TABWEBFRAGMENT = MAIN + "/TabWebFragment";

    String INVITEACTIVITY = LOGIN + "/InviteActivity";

    //系统模块
    String LOGIN_APPLICATION_SERVICE = "/login/ApplicationService";//系统ApplicationService


}
