/*
 * Tests the coroutine request extensions getRequest and postRequest on a MainScope. Each request
 * is set up through a CoroutineDSL block whose onSuccess, onFail and onComplete handlers append to
 * a shared log. Before each test, the OkGo singleton gets a plain OkHttpClient whose EventListener
 * logs any response body that finishes reading on the main thread, so such a read would show up in
 * the expected lists and fail them. calls() pumps the main looper until "done" is logged, then
 * empties the log so one test can check several requests in turn. Responses come from the
 * MockWebServer queue in order.
 */
package com.ixbevia.baselib.http.coroutine

import android.os.Looper
import com.jacob.TestSupport
import com.lzy.okgo.OkGo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class CoroutineRequestTest {
    /**
     * A data class, so its toString output, such as User(name=Tom, age=3), can be compared in the
     * log.
     */
    data class User(val name: String, val age: Int)

    private val server = MockWebServer()
    private val scope = MainScope()
    /**
     * Synchronized because the handlers and the event listener may append from threads other than
     * the test thread.
     */
    private val log: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** 发布版的客户端，没有读出响应体的日志拦截器：记下在主线程读完的响应体 */
    @Before
    fun releaseClientWatchesBodyReads() {
        OkGo.getInstance().setOkHttpClient(OkHttpClient.Builder().eventListener(object : EventListener() {
            override fun responseBodyEnd(call: Call, byteCount: Long) {
                if (Looper.myLooper() == Looper.getMainLooper()) log += "body read on main"
            }
        }).build())
    }

    @After
    fun tearDown() {
        // Cancelling the scope stops any coroutine still running from this test before the server
        // goes away.
        scope.cancel()
        server.shutdown()
        TestSupport.reset()
    }

    private fun url() = server.url("/api").toString()

    private fun reply(body: String) = server.enqueue(MockResponse().setBody(body))

    private fun <T> CoroutineDSL<T>.record() {
        onSuccess { log += "ok:$it" }
        // The ":off-main" suffix is added only when onFail runs off the main thread, so a failure
        // delivered on another thread changes the expected string.
        onFail { msg, code -> log += "fail:$msg:$code" + if (Looper.myLooper() == Looper.getMainLooper()) "" else ":off-main" }
        onComplete { log += "done" }
    }

    /** 主线程跑到 onComplete，返回并清空记录 */
    private fun calls(): List<String> {
        // At most 500 rounds of idling plus a 10 ms sleep, about 5 seconds; the loop breaks once
        // "done" arrives.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (log.contains("done")) break
            Thread.sleep(10)
        }
        // Returns a copy and then clears the log, so the next request in the same test starts from
        // an empty log.
        return ArrayList(log).also { log.clear() }
    }

    @Test
    fun getRequestDeliversDataOrFail() {
        reply("""{"code":"0","msg":"ok","data":{"name":"Tom","age":3}}""")
        scope.getRequest<User> { getRequest = OkGo.get(url()); record() }
        assertEquals(listOf("ok:User(name=Tom, age=3)", "done"), calls())

        reply("""{"code":"0","msg":"ok","data":{"name":"Tom","age":3}}""")
        // With String as the type, the data object is handed over as its raw JSON text instead of
        // being parsed into a User.
        scope.getRequest<String> { getRequest = OkGo.get(url()); record() }
        assertEquals(listOf("ok:{\"name\":\"Tom\",\"age\":3}", "done"), calls())

        reply("""{"code":"3","msg":"余额不足","data":null}""")
        scope.getRequest<User> { getRequest = OkGo.get(url()); record() }
        // The string code "3" leads to onFail with the server's message and the code -1, not 3.
        assertEquals(listOf("fail:余额不足:-1", "done"), calls())

        reply("not json")
        scope.getRequest<User> { getRequest = OkGo.get(url()); record() }
        // A body that is not JSON fails with REQUEST_ERROR_DATA_PARSE and -1.
        assertEquals(listOf("fail:REQUEST_ERROR_DATA_PARSE:-1", "done"), calls())

        server.enqueue(MockResponse().setResponseCode(500))
        scope.getRequest<User> { getRequest = OkGo.get(url()); record() }
        // For GET, an HTTP 500 gives the status message Server Error with -1, whereas postRequest
        // below passes 500 as the code.
        assertEquals(listOf("fail:Server Error:-1", "done"), calls())
    }

    @Test
    fun postRequestSendsJsonAndPassesHttpCode() {
        reply("""{"code":"0","msg":"ok","data":{"name":"Ann","age":7}}""")
        scope.postRequest<User> { postRequest = OkGo.post<User>(url()).upJson("""{"id":7}"""); record() }
        assertEquals(listOf("ok:User(name=Ann, age=7)", "done"), calls())
        // upJson sends its string unchanged as the request body.
        assertEquals("""{"id":7}""", server.takeRequest().body.readUtf8())

        server.enqueue(MockResponse().setResponseCode(500))
        scope.postRequest<User> { postRequest = OkGo.post<User>(url()).upJson("{}"); record() }
        assertEquals(listOf("fail:Server Error:500", "done"), calls())
    }

    @Test
    fun networkFailuresFailOnceOnMain() {
        // Two disconnecting responses are queued for one GET because the client may retry once
        // after the connection drops; the failure must still be reported only once.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST))
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST))
        scope.getRequest<User> { getRequest = OkGo.get(url()); record() }
        assertEquals(listOf("fail:REQUEST_ERROR_IO:-1", "done"), calls())

        // The URL is taken before shutdown since it reads the server's port; afterwards connecting
        // fails, which both GET and POST report as REQUEST_NO_NETWORK.
        val closed = url()
        server.shutdown()
        scope.getRequest<User> { getRequest = OkGo.get(closed); record() }
        assertEquals(listOf("fail:REQUEST_NO_NETWORK:-1", "done"), calls())
        scope.postRequest<User> { postRequest = OkGo.post<User>(closed).upJson("{}"); record() }
        assertEquals(listOf("fail:REQUEST_NO_NETWORK:-1", "done"), calls())
    }
}
