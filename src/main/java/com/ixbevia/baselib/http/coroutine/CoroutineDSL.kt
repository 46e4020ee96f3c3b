/*
 * Holds a GET or POST request together with success, failure and completion callbacks, set through
 * the block-taking functions. Failure gets a message and a code, and clean drops all three
 * callbacks at once.
 */
package com.ixbevia.baselib.http.coroutine

import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest

class CoroutineDSL<T> {
    var getRequest: GetRequest<T>? = null
    var postRequest: PostRequest<T>? = null

    internal var onSuccess: ((T) -> Unit)? = null
    internal var onFail: ((msg: String,code:Int) -> Unit)? = null
    internal var onComplete: (() -> Unit)? = null

    fun onSuccess(block: (T) -> Unit) {
        this.onSuccess = block
    }

    fun onFail(block: (msg: String,code:Int) -> Unit) {
        this.onFail = block
    }

    fun onComplete(block: () -> Unit) {
        this.onComplete = block
    }

    internal fun clean() {
        onSuccess = null
        onComplete = null
        onFail = null
    }
}
