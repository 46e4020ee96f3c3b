// Stand-in for the toast library (com.hjq.toast), written for this project: only what its callers use.
package com.hjq.toast;

/**
 * 吐司处理：由它来显示每一条吐司
 */
public interface IToastStrategy {

    void showToast(CharSequence text, int gravity, int xOffset, int yOffset);
}
