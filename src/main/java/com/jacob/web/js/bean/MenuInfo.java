package com.jacob.web.js.bean;

import java.io.Serializable;

/**
 * 导航栏右侧按钮
 */
public class MenuInfo implements Serializable {
}
