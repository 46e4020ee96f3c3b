// Stand-in for the toast library (com.hjq.toast), written for this project: only what its callers use.
package com.hjq.toast;

/**
 * 吐司样式
 */
public interface IToastStyle {
}
