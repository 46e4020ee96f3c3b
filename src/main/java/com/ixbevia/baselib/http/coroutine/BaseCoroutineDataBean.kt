package com.ixbevia.baselib.http.coroutine

/**
 * 协程请求返回数据基类 {"code":"0","msg":"…","data":…}
 */
data class BaseCoroutineDataBean<D>(val code: String, val msg: String?, val data: D?)
