/*
 * Checks JsApiHelper with Robolectric. Its bridge script must equal the dsbridge.js asset and come
 * back as the same String on later calls. Injecting into a DWebView must make redirect.popToRoot
 * callable through the "_dsbridge" interface. Its private newInstance helper must give null for
 * classes it cannot build.
 */
package com.jacob.web.js.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.jacob.TestSupport;
import com.jacob.web.IBrowserView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Scanner;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class JsApiHelperTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void bridgeScriptIsReadOnceFromAssets() throws Exception {
        InputStream in = mApp.getAssets().open("dsbridge.js");
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // asset as one token.
        String asset = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        String js = JsApiHelper.getJsStr();
        assertEquals(asset, js);
        // assertSame rather than assertEquals: the second call must return the very same String
        // object, so the script is kept after the first read.
        assertSame(js, JsApiHelper.getJsStr());
    }

    @Test
    public void listedApisAreRegisteredUnderTheirNamespace() throws Exception {
        DWebView webView = new DWebView(mApp);
        // Gets the bridge object that DWebView registered under "_dsbridge" from the Robolectric
        // WebView shadow, so the test can call it as page script would.
        DWebView.JsBridge bridge = (DWebView.JsBridge) shadowOf(webView).getJavascriptInterface("_dsbridge");
        String args = "{\"data\":{}}";
        // Before injection nothing is registered under "redirect", so the bridge finds no target
        // object and answers with code -1.
        assertEquals(-1, new JSONObject(bridge.call("redirect.popToRoot", args)).getInt("code"));
        JsApiHelper.injectJs2DWebView(webView, null);
        // Injection with a null browser view registers the object, so the same call now reaches
        // popToRoot and answers code 0.
        assertEquals(0, new JSONObject(bridge.call("redirect.popToRoot", args)).getInt("code"));
        // An unregistered namespace still gives -1, so the part before the dot is what selects the
        // object.
        assertEquals(-1, new JSONObject(bridge.call("nope.popToRoot", args)).getInt("code"));

        // a class that is missing or lacks the (IBrowserView) constructor is skipped
        Method newInstance = JsApiHelper.class.getDeclaredMethod("newInstance", String.class, IBrowserView.class);
        // newInstance is private and static, hence setAccessible and the null receiver passed to
        // invoke.
        newInstance.setAccessible(true);
        assertNull(newInstance.invoke(null, "com.jacob.web.js.api.Missing", null));
        assertNull(newInstance.invoke(null, BaseJsApi.class.getName(), null));
    }
}
