// Stand-in for the toast library (com.hjq.toast), written for this project: only what its callers use.
package com.hjq.toast.style;

import android.content.Context;

import com.hjq.toast.IToastStyle;

/**
 * QQ 吐司样式
 */
public class ToastQQStyle implements IToastStyle {

    public ToastQQStyle(Context context) {
    }
}
