/*
 * Namespace names under which JS API objects can be registered on the bridge, one constant per
 * feature area. The strings, such as "premission", must match what the page's JavaScript calls.
 */
package com.jacob.web.js.util;

public interface JsNameSpace {
    public static final String MEDIA = "media";//图片操作,上传图片
    public static final String NAVIGATIONBAR = "navigationBar";//导航栏
    public static final String DATASTORAGE = "dataStorage";//本地存储
    public static final String PREMISSION = "premission";//权限 例如位置
    public static final String SHARE = "share";//分享
    public static final String COMMON = "common";//判断支付宝或微信是否安装
    public static final String APP = "app";//app信息key
    public static final String PAY = "pay";//支付
    public static final String USERSTATE = "userState";//用户登录信息
    public static final String DEVICE = "device";//设备id
    public static final String REDIRECT = "redirect";//页面跳转
    public static final String TRADE = "trade";//交易
    public static final String AD_NAMESPACE = "ad";//广告
}
