// Stand-in for the OkGo library (com.lzy.okgo), written for this project: only what its callers use.
package com.lzy.okgo.cache;

/**
 * 缓存模式
 */
public enum CacheMode {
    /* 只请求网络 */
    NO_CACHE,
    /* 先请求网络，失败后读缓存 */
    REQUEST_FAILED_READ_CACHE,
    /* 有缓存读缓存，没有再请求网络 */
    IF_NONE_CACHE_REQUEST
}
