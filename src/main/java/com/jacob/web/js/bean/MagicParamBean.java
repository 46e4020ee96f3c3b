/*
 * Holds page flags as the strings "1" and "0" and turns them into booleans. Each is* method
 * compares its field to TRUE_VALUE, except isReadTitle, which compares forbidTitle to FALSE_VALUE.
 * The defaults show loading, read the title and are immersive, while the three redirect flags are
 * off.
 */
package com.jacob.web.js.bean;

import java.io.Serializable;

/**
 * 魔术字段
 */
public class MagicParamBean implements Serializable {
    private static final long serialVersionUID = -3856881610504143486L;
    public String title;//标题
    public String showLoading = "1";//是否显示loading true:显示false:不显示
    public String forbidTitle = "0";//是否阻止web app 读取h5页面的title false:读取true:不读取
    public String isImmersive = "1";//是否沉浸式状态 true:状态栏渐变色 false:实心色
    public String currentPage = "0";//是否在当前的html页面重定向 false:重定向true：不重定向 就在这个页面打开新的跳转地址
    public String wholePage = "0";//是否在整个app中重定向 false:重定向 true：不重定向
    public String newPage = "0";//是否在新页面打开 true:新页面打开false：旧页面打开
    public static final String TRUE_VALUE = "1";
    public static final String FALSE_VALUE = "0";

    public boolean isShowLoading() {
        return TRUE_VALUE.equals(showLoading);
    }


    /**
     * True only when forbidTitle is exactly "0". Null, "1" or "false" all give false, so the title
     * is then not read.
     */
    public boolean isReadTitle() {
        return FALSE_VALUE.equals(forbidTitle);
    }


    public boolean isImmersive() {
        return TRUE_VALUE.equals(isImmersive);
    }


    public boolean isCurrentPage() {
        return TRUE_VALUE.equals(currentPage);
    }


    public boolean isWholePage() {
        return TRUE_VALUE.equals(wholePage);
    }


    public boolean isNewPage() {
        return TRUE_VALUE.equals(newPage);
    }


    /**
     * Labels and values are joined with no separators, and forbidTitle appears under the label
     * notReadTitle.
     */
    @Override
    public String toString() {
        return "title:" + title + "showLoading:" + showLoading + "notReadTitle:" + forbidTitle + "isImeersive:" +
                isImmersive + "currentPage:" + currentPage + "wholePage:" + wholePage + "newPage:" + newPage;
    }
}
