/*
 * Carries one event's key, an arbitrary parameter and an optional tag, all fixed at construction
 * since there are no setters. The two-argument constructor leaves the tag null.
 */
package com.ixbevia.baselib.utils.eventbus;

/**
 * EventBus 事件数据携带者
 */
public class EventBusParams {
    private String mKey;
    private Object mParam;
    private String mTag;

    public EventBusParams(String key, Object param) {
        this(key, param, null);
    }

    public EventBusParams(String key, Object param, String tag) {
        mKey = key;
        mParam = param;
        mTag = tag;
    }

    public String getKey() {
        return mKey;
    }

    public Object getParam() {
        return mParam;
    }

    public String getTag() {
        return mTag;
    }
}
