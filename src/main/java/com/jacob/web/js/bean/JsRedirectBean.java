/*
 * Carries a redirect target, the JS function to call, an exit-animation flag (USEANIM or NOANIM,
 * default USEANIM), data returned to JS and a callback index.
 */
package com.jacob.web.js.bean;

import java.io.Serializable;

/**
 * 页面跳转
 */
public class JsRedirectBean implements Serializable {
    public static int USEANIM = 1;
    public static int NOANIM = 0;
    public String redirectLink;//跳转地址
    public String jsFunName;//调用方法名
    public int animation = USEANIM;//目标页退出动画
    public DataBean data;//回传js的数据
    public int index;//index 处理回调

    public static class DataBean {
        public String from;
        public String info;
    }
}
