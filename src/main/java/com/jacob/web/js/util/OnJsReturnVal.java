package com.jacob.web.js.util;

/**
 * 用来回调windowCommon 相关方法
 */
public interface OnJsReturnVal<T> {
    /**
     * These are the tag values passed to onReturnVal.
     */
    String BACK = "back";//返回键
    String PAUSE = "pause";//页面暂停方法
    String RESUME = "resume";//恢复
    String OPTIONMENU = "optionMenu";//顶部右侧按钮
    String RIGHTBARBTNCLICKACTION = "rightBarBtnClickAction";//顶部右侧按钮回调

    void onReturnVal(final String tag, T data);
}
