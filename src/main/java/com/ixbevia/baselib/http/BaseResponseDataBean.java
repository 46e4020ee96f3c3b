/*
 * Read-only holder for an int code, a message and a payload of type T. The fields are private and
 * have no setters, so values can only arrive through reflection.
 */
package com.ixbevia.baselib.http;

/**
 * @Description: 接口返回数据基类 {"code":0,"msg":"…","data":…}
 *
 */
public class BaseResponseDataBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
