package com.jacob.web.js.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 导航param
 */
public class JsNavigationBarBean implements Serializable {
    /**
     * Fields are read and written directly. btnLists has no initial value, so it is null until it
     * is set.
     */
    public String title;//标题
    public String subtitle;//副标题
    public String text;
    public String icon;//标题图标
    public String textColor;//标题文字颜色
    public String font;//标题字体
    public String width;//标题宽度
    public List<MenuInfo> btnLists;//右侧按钮列表
}
