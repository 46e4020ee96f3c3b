// Stand-in for the OkGo library (com.lzy.okgo), written for this project: only what its callers use.
package com.lzy.okgo.db;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存：按缓存 key 保存响应文本和保存时间
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, Entry> mEntries = Collections.synchronizedMap(new HashMap<String, Entry>());

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void put(String key, String body) {
        mEntries.put(key, new Entry(body, System.currentTimeMillis()));
    }

    /**
     * 取未过期的缓存文本，没有或已过期返回 null
     *
     * @param cacheTime 有效时长（毫秒），-1 表示永不过期
     */
    public String get(String key, long cacheTime) {
        Entry entry = mEntries.get(key);
        if (entry == null || (cacheTime != -1L && System.currentTimeMillis() - entry.mTime > cacheTime)) {
            return null;
        }
        return entry.mBody;
    }

    public void remove(String key) {
        mEntries.remove(key);
    }

    private static class Entry {
        final String mBody;
        final long mTime;

        Entry(String body, long time) {
            mBody = body;
            mTime = time;
        }
    }
}
