/*
 * Runs a call prepared in a CoroutineDSL built from the caller's block: it executes on the IO
 * dispatcher, and the DSL's onSuccess, onFail and onComplete callbacks run on the Main dispatcher.
 * getRequest and postRequest follow the same path. Network exceptions become error messages, and
 * an unsuccessful HTTP response becomes a failure. A successful body is parsed as a
 * BaseCoroutineDataBean whose data is read again as the type found by reflection on the caller's
 * lambda. If the request coroutine is cancelled, the call is cancelled by its tag and the DSL is
 * cleaned.
 */
package com.ixbevia.baselib.http.coroutine

import com.ixbevia.baselib.http.coroutine.CoroutineRequestConstant.REQUEST_ERROR_CODE
import com.ixbevia.baselib.http.coroutine.CoroutineRequestConstant.REQUEST_ERROR_DATA_PARSE
import com.ixbevia.baselib.http.coroutine.CoroutineRequestConstant.REQUEST_ERROR_IO
import com.ixbevia.baselib.http.coroutine.CoroutineRequestConstant.REQUEST_ERROR_NO_DATA
import com.ixbevia.baselib.http.coroutine.CoroutineRequestConstant.REQUEST_ERROR_NO_NETWORK
import com.ixbevia.baselib.http.HttpManager
import com.ixbevia.baselib.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.net.ConnectException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Description: 协程扩展
 */
/**
 * 以 Get 方式提交请求
 * */
fun <D> CoroutineScope.getRequest(dsl: CoroutineDSL<D>.() -> Unit) {
    launch(Dispatchers.Main) {
        // The block is applied once, and the request and callbacks are read from this instance; if
        // the block leaves getRequest null, nothing runs, not even onComplete.
        val coroutineDSL = CoroutineDSL<D>().apply(dsl)
        coroutineDSL.getRequest?.let { getRequest ->
            var failure: String? = null
            // failure is written on the IO thread but read only after await returns, and await
            // orders that write before the read. Exceptions other than IOException are not caught
            // here and are rethrown by await.
            val deferred = async(context = Dispatchers.IO) {
                return@async try {
                    // ConnectException is a subclass of IOException, so its catch must stay first
                    // or it would be reported as REQUEST_ERROR_IO. The body is buffered here, so
                    // reading it on Main does no network I/O.
                    getRequest.execute().also { it.body()?.source()?.request(Long.MAX_VALUE) }
                } catch (e: ConnectException) {
                    failure = REQUEST_ERROR_NO_NETWORK
                    null
                } catch (e: IOException) {
                    failure = REQUEST_ERROR_IO
                    null
                }
            }

            // This runs whether the deferred finished or was cancelled; only cancellation cancels
            // the HTTP call by its tag and calls clean on the DSL.
            deferred.invokeOnCompletion {
                if (deferred.isCancelled) {
                    HttpManager.cancel(getRequest.tag)
                    coroutineDSL.clean()
                }
            }

            // A null response reports the network failure caught above, if there was one.
            val response = deferred.await()
            if (null == response) {
                coroutineDSL.onFail?.invoke(failure ?: REQUEST_ERROR_NO_DATA, REQUEST_ERROR_CODE)
            } else {
                if (response.isSuccessful) {
                    try {
                        // Data type is the inner type argument of the dsl lambda's generic signature
                        val type = ((dsl.javaClass.genericInterfaces[0] as ParameterizedType).actualTypeArguments[0] as ParameterizedType).actualTypeArguments[0]
                        val body = response.body()
                        if (null == body) {
                            coroutineDSL.onFail?.invoke(REQUEST_ERROR_NO_DATA, response.code())
                        } else {
                            // D is erased at runtime, so this pass only separates code, msg and
                            // data; data comes back as Gson's generic maps, lists or primitives.
                            val result = GsonUtil.fromJson<BaseCoroutineDataBean<D>>(body.string(), object : TypeToken<BaseCoroutineDataBean<D?>?>() {}.type)
                            val responseData = result.data

                            // When D is String, the caller gets data as JSON text: the object
                            // {"id":1} becomes the string {"id":1}, and the string value abc keeps
                            // its quotes as "abc". Any other type is written back to JSON and read
                            // into the reflected type.
                            val data = if (type.toString() == "class java.lang.String") {
                                GsonUtil.toJson(responseData) as D
                            } else {
                                GsonUtil.fromJson<D>(GsonUtil.toJson(responseData), type)
                            }

                            // Only code "0" counts as success; any other code reports msg, or ""
                            // when it is null, with REQUEST_ERROR_CODE.
                            if (result.code == "0") {
                                coroutineDSL.onSuccess?.invoke(data)
                            } else {
                                coroutineDSL.onFail?.invoke(result.msg ?: "", REQUEST_ERROR_CODE)
                            }
                        }
                    } catch (e: Exception) {
                        coroutineDSL.onFail?.invoke(REQUEST_ERROR_DATA_PARSE, REQUEST_ERROR_CODE)
                    }
                } else {
                    // The body is not read on this path, so it is closed here; onFail gets the
                    // response message with REQUEST_ERROR_CODE, not the HTTP status.
                    response.close()
                    coroutineDSL.onFail?.invoke(response.message() ?: "", REQUEST_ERROR_CODE)
                }
            }
            // This is reached after every outcome above, including parse failures, but not when
            // the deferred was cancelled, because await then throws.
            coroutineDSL.onComplete?.invoke()
        }
    }
}

/**
 * 发送拥有请求参数的请求
 * */
fun <D> CoroutineScope.postRequest(dsl: CoroutineDSL<D>.() -> Unit) {
    // The flow matches getRequest but uses the DSL's postRequest; the one difference is that an
    // unsuccessful HTTP response reports its own status code.
    launch(Dispatchers.Main) {
        val coroutineDSL = CoroutineDSL<D>().apply(dsl)
        coroutineDSL.postRequest?.let { postRequest ->

            var failure: String? = null
            val deferred = async(context = Dispatchers.IO) {
                return@async try {
                    postRequest.execute().also { it.body()?.source()?.request(Long.MAX_VALUE) }
                } catch (e: ConnectException) {
                    failure = REQUEST_ERROR_NO_NETWORK
                    null
                } catch (e: IOException) {
                    failure = REQUEST_ERROR_IO
                    null
                }
            }

            // Cancellation is the only case in which the HTTP call is cancelled by postRequest's
            // tag and the DSL is cleaned.
            deferred.invokeOnCompletion {
                if (deferred.isCancelled) {
                    HttpManager.cancel(postRequest.tag)
                    coroutineDSL.clean()
                }
            }

            val response = deferred.await()
            if (null == response) {
                coroutineDSL.onFail?.invoke(failure ?: REQUEST_ERROR_NO_DATA, REQUEST_ERROR_CODE)
            } else {
                if (response.isSuccessful) {
                    try {
                        // Data type is the inner type argument of the dsl lambda's generic signature
                        val dslType = (dsl.javaClass.genericInterfaces[0] as ParameterizedType).actualTypeArguments[0]
                        val type = (dslType as ParameterizedType).actualTypeArguments[0]
                        val body = response.body()
                        if (null == body) {
                            coroutineDSL.onFail?.invoke(REQUEST_ERROR_NO_DATA, response.code())
                        } else {
                            val result = GsonUtil.fromJson<BaseCoroutineDataBean<D>>(body.string(), object : TypeToken<BaseCoroutineDataBean<D?>?>() {}.type)
                            val responseData = result.data

                            val data = if (type.toString() == "class java.lang.String") {
                                GsonUtil.toJson(responseData) as D
                            } else {
                                GsonUtil.fromJson<D>(GsonUtil.toJson(responseData), type)
                            }


                            // As in getRequest, only the code "0" counts as success; any other
                            // code sends msg, or "" when msg is null.
                            if (result.code == "0") {
                                coroutineDSL.onSuccess?.invoke(data)
                            } else {
                                coroutineDSL.onFail?.invoke(result.msg ?: "", REQUEST_ERROR_CODE)
                            }
                        }
                    } catch (e: Exception) {
                        coroutineDSL.onFail?.invoke(REQUEST_ERROR_DATA_PARSE, REQUEST_ERROR_CODE)
                    }
                } else {
                    response.close()
                    // Unlike getRequest, the HTTP status, such as 404, is passed to onFail as the
                    // error code.
                    coroutineDSL.onFail?.invoke(response.message() ?: "", response.code())
                }
            }
            coroutineDSL.onComplete?.invoke()
        }
    }
}
