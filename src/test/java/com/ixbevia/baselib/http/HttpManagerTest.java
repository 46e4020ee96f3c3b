/*
 * Drives HttpManager, built through its Builder, against a local MockWebServer, and checks both
 * the request the server receives and the sequence of callbacks the listener records. The get and
 * post helpers each build a manager and fire the request with a listener that appends one string
 * per callback to a fresh list. They then pump the Robolectric main looper until "after" appears,
 * so each test compares a whole callback sequence. Responses must be queued before the request is
 * sent, because the server answers requests in queue order. The cache test reuses one URL across
 * several managers, so the cached entry is state those managers share.
 */
package com.ixbevia.baselib.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jacob.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /**
     * Target type for the response's data object; its fields match the JSON keys name and age that
     * the tests send.
     */
    static class User {
        String name;
        int age;
    }

    /**
     * JUnit makes a new test instance per test, so each test gets its own server, which tearDown
     * shuts down.
     */
    private final MockWebServer mServer = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
        TestSupport.reset();
    }

    /**
     * Resolves the path against the server's host and port, so the server must still be running
     * when this is called.
     */
    private String url(String path) {
        return mServer.url(path).toString();
    }

    /**
     * Queues a default 200 response with this body; the next request made consumes it.
     */
    private void enqueue(String body) {
        mServer.enqueue(new MockResponse().setBody(body));
    }

    /** 一个程序会写的监听：匿名类直接实现 IHttpListener<User>，回调记到 log */
    private static IHttpListener<User> listener(final List<String> log) {
        // Each callback appends one string so a test can assert the exact order of callbacks; for
        // example, a User named Tom aged 3 becomes "success:Tom/3", and null data becomes
        // "success:null".
        return new IHttpListener<User>() {
            @Override
            public void onSuccess(User data) {
                log.add("success:" + (data == null ? null : data.name + "/" + data.age));
            }

            @Override
            public void onFailed(int code, String msg, User data) {
                // Only the code and message are recorded; the data argument is ignored.
                log.add("failed:" + code + ":" + msg);
            }

            @Override
            public void onError() {
                log.add("error");
            }

            @Override
            public void onBefore() {
                log.add("before");
            }

            @Override
            public void onAfter() {
                log.add("after");
            }
        };
    }

    /**
     * Sends a GET with a fresh log and waits; the log comes back even if "after" never arrived, so
     * a missing callback fails an assertion instead of hanging the test.
     */
    private static List<String> get(HttpManager.Builder builder) throws Exception {
        List<String> log = new ArrayList<>();
        builder.build().getRequest(listener(log));
        return await(log);
    }

    private static List<String> post(HttpManager.Builder builder) throws Exception {
        List<String> log = new ArrayList<>();
        builder.build().postRequest(listener(log));
        return await(log);
    }

    /**
     * Polls at most 500 times, idling the main looper and then sleeping 10 ms, so it waits about 5
     * seconds at most; idling runs whatever has been posted to the main thread, and polling stops
     * as soon as "after" is logged.
     */
    private static List<String> await(List<String> log) throws Exception {
        for (int i = 0; i < 500 && !log.contains("after"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return log;
    }

    /**
     * Expected callback sequence as a list, for comparison with the log.
     */
    private static List<String> calls(String... calls) {
        return Arrays.asList(calls);
    }

    @Test
    public void getSendsBuilderSettingsAndReportsCodes() throws Exception {
        enqueue("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"Tom\",\"age\":3}}");
        assertEquals(calls("before", "success:Tom/3", "after"), get(new HttpManager.Builder()
                .setUrl(url("/user")).setHeader("X-Token", "t1").setParam("q", "v").setParam("n", 2)));
        // takeRequest returns the GET just made, so its method, header and query can be checked;
        // the int param 2 arrives as the string "2".
        RecordedRequest request = mServer.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("t1", request.getHeader("X-Token"));
        assertEquals("v", request.getRequestUrl().queryParameter("q"));
        assertEquals("2", request.getRequestUrl().queryParameter("n"));

        enqueue("{\"code\":5,\"msg\":\"无权限\",\"data\":null}");
        // A nonzero code (5) routes to onFailed with the server's code and message instead of
        // onSuccess.
        assertEquals(calls("before", "failed:5:无权限", "after"), get(new HttpManager.Builder().setUrl(url("/user"))));
        // code 0 without data: GET succeeds with null, POST fails with code 0
        enqueue("{\"code\":0,\"msg\":\"空\"}");
        assertEquals(calls("before", "success:null", "after"), get(new HttpManager.Builder().setUrl(url("/user"))));
        enqueue("{\"code\":0,\"msg\":\"空\"}");
        assertEquals(calls("before", "failed:0:空", "after"), post(new HttpManager.Builder().setUrl(url("/user"))));
    }

    @Test
    public void postSendsJsonBody() throws Exception {
        enqueue("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"Ann\",\"age\":7}}");
        // setJsonParam values are serialized in insertion order with their JSON types: 7 as a
        // number and true as a boolean, not as strings.
        assertEquals(calls("before", "success:Ann/7", "after"), post(new HttpManager.Builder().setUrl(url("/save"))
                .setJsonParam("name", "Ann").setJsonParam("age", 7).setJsonParam("vip", true)));
        RecordedRequest request = mServer.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("{\"name\":\"Ann\",\"age\":7,\"vip\":true}", request.getBody().readUtf8());
        // Only the media type is compared, since a charset parameter may follow the semicolon.
        assertEquals("application/json", request.getHeader("Content-Type").split(";")[0]);
    }

    @Test
    public void badDataAndNetworkFailuresReportError() throws Exception {
        // All three failures give the same sequence: onError between onBefore and onAfter, with no
        // onFailed.
        List<String> error = calls("before", "error", "after");
        // A body that is not JSON makes parsing fail.
        enqueue("不是json");
        assertEquals(error, get(new HttpManager.Builder().setUrl(url("/bad"))));
        // An HTTP 500 also reports an error, here on the POST path.
        mServer.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(error, post(new HttpManager.Builder().setUrl(url("/bad"))));
        // The URL is taken while the server runs because it needs the server's port; after
        // shutdown, connecting to it fails.
        String url = url("/gone");
        mServer.shutdown();
        assertEquals(error, get(new HttpManager.Builder().setUrl(url)));
    }

    @Test
    public void cacheModesAndRemoveIllegalCache() throws Exception {
        String url = url("/cached");
        enqueue("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"Old\",\"age\":1}}");
        // The second response is a 500, so the second identical request fails on the network and
        // has to fall back to the entry cached by the first.
        mServer.enqueue(new MockResponse().setResponseCode(500));
        // REQUEST_FAILED_READ_CACHE: network first, the cached answer when it fails
        for (int i = 0; i < 2; i++) {
            assertEquals(calls("before", "success:Old/1", "after"),
                    get(new HttpManager.Builder().setUrl(url).setUseCache(true).setCacheTime(60000)));
        }
        // Both loop iterations reached the server, so the cache answered only after the network
        // failed.
        assertEquals(2, mServer.getRequestCount());
        // IF_NONE_CACHE_REQUEST: the cache without a request
        HttpManager manager = new HttpManager.Builder().setUrl(url).setUseCache(true)
                .setCacheTime(60000).setUseCacheForceNetWork(false).build();
        List<String> log = new ArrayList<>();
        manager.getRequest(listener(log));
        assertEquals(calls("before", "success:Old/1", "after"), await(log));
        // The count is still 2: with forced network turned off, the cached entry answered without
        // contacting the server.
        assertEquals(2, mServer.getRequestCount());
        // other parameters are not answered from that entry
        enqueue("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"Two\",\"age\":2}}");
        // This request is the server's third.
        assertEquals(calls("before", "success:Two/2", "after"), get(new HttpManager.Builder().setUrl(url)
                .setParam("p", 2).setUseCache(true).setCacheTime(60000).setUseCacheForceNetWork(false)));
        // once the entry is removed, the network is asked again
        manager.removeIllegalCache(url);
        // Queued for the request after removal; had the entry survived, the server would not be
        // asked and Old/1 would come back.
        enqueue("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"New\",\"age\":2}}");
        log = new ArrayList<>();
        manager.getRequest(listener(log));
        assertEquals(calls("before", "success:New/2", "after"), await(log));
        // Four requests in total: two from the loop, one for param p and one after removal.
        assertEquals(4, mServer.getRequestCount());
    }

    @Test
    public void cancelSilencesError() throws Exception {
        // 服务端收下请求后不回应，请求一直在途
        mServer.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        List<String> log = new ArrayList<>();
        // The tag set on the builder is the handle that the static HttpManager.cancel uses to find
        // this call.
        new HttpManager.Builder().setUrl(url("/slow")).setTag("page").build().getRequest(listener(log));
        // Waiting until the server holds the request means cancel hits a call in flight rather
        // than one not yet sent; the timeout keeps the test from hanging.
        mServer.takeRequest(5, TimeUnit.SECONDS);
        HttpManager.cancel("page");
        // After cancel, neither onError nor onSuccess fires, but onBefore and onAfter still do.
        assertEquals(calls("before", "after"), await(log));
    }
}
