package com.jacob.baseframeworkapplication;

/**
 * dataBinding构建类配置
 */
public class DataBindingTriggerClass {
}
