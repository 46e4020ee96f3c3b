/*
 * Sends events through the default EventBus: each overload wraps a key, an optional payload and an
 * optional tag in one EventBusParams object. It then posts that object either normally or as a
 * sticky event.
 */
package com.ixbevia.baselib.utils.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusManager {
    public static void post(String key) {
        EventBus.getDefault().post(new EventBusParams(key, null));
    }

    public static void post(String key, Object param) {
        EventBus.getDefault().post(new EventBusParams(key, param));
    }

    public static void post(String key, Object params, String tag) {
        EventBus.getDefault().post(new EventBusParams(key, params, tag));
    }

    /**
     * Sticky posts are also kept by EventBus, so a subscriber that registers later for
     * EventBusParams still receives the last one sent.
     */
    public static void postSticky(String key, Object param) {
        EventBus.getDefault().postSticky(new EventBusParams(key, param));
    }

    public static void postSticky(String key) {
        EventBus.getDefault().postSticky(new EventBusParams(key, null));
    }
}
