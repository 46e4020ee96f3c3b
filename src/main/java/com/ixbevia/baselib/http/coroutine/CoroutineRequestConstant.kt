/*
 * Shared failure values: one numeric error code and four message strings for no data, no network,
 * parse and I/O failures.
 */
package com.ixbevia.baselib.http.coroutine

object CoroutineRequestConstant {
    const val REQUEST_ERROR_CODE = -1
    const val REQUEST_ERROR_NO_DATA = "REQUEST_NO_DATA"
    const val REQUEST_ERROR_NO_NETWORK = "REQUEST_NO_NETWORK"
    const val REQUEST_ERROR_DATA_PARSE = "REQUEST_ERROR_DATA_PARSE"
    const val REQUEST_ERROR_IO = "REQUEST_ERROR_IO"
}
