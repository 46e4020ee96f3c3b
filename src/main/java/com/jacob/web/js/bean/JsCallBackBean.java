/*
 * Builds the JSON text sent back to a JavaScript caller from the code, message and data set
 * beforehand. The two getters share build and differ only in the data they embed:
 * getCallBackString uses the String from setData, and getCallBackStringOrigin uses the JSONObject
 * from setObjectData.
 */
package com.jacob.web.js.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回传js的结果: {"code":…, "msg":…, "data":…}, 未设置的msg和data不出现
 */
public class JsCallBackBean {
    private String mCode;
    private String mMsg;
    private String mData;
    private JSONObject mObjectData;

    public void setCode(String code) {
        mCode = code;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setData(String data) {
        mData = data;
    }

    public void setObjectData(JSONObject objectData) {
        mObjectData = objectData;
    }

    /**
     * data为JSON字符串
     */
    public String getCallBackString() {
        // A String is embedded as a quoted JSON string, so data {"a":1} appears as
        // "data":"{\"a\":1}". The Origin variant embeds the object itself, giving "data":{"a":1}.
        return build(mData);
    }

    /**
     * data为JSON对象
     */
    public String getCallBackStringOrigin() {
        return build(mObjectData);
    }

    private String build(Object data) {
        JSONObject json = new JSONObject();
        try {
            // put with a null value leaves the key out
            json.put("code", mCode);
            json.put("msg", mMsg);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
