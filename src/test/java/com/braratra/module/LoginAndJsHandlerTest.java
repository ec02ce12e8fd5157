/*
 * Checks the login bridge, JS handler registration, activity-result dispatch and URL rules, each
 * against its own ReactHost. Static state outlives each test under Robolectric. For that reason
 * the X5 flag is turned off after every test, and the handler registry singleton keeps the names
 * and ids registered here.
 */
package com.braratra.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.braratra.WebViewConfig;
import com.braratra.bridge.BridgeHandlerRegister;
import com.braratra.module.base.ReactModuleHandler;
import com.braratra.module.base.ReactModuleRegistHandler;
import com.braratra.service.AsyncPersistence;
import com.braratra.service.WebViewCookieManager;
import com.braratra.webview.RuleModel;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginAndJsHandlerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates one instance per test method, so each test gets fresh modules while the
     * singletons persist.
     */
    private final ReactHost host = new ReactHost(app);

    @After
    public void x5Off() {
        // Without this, a test that turned X5 on would make later tests write cookies to both
        // stores.
        WebViewConfig.setUseX5Core(false);
    }

    /**
     * Fills the four keys that LoginResultDO binds; only the session id varies between calls.
     */
    private void login(String sessionId) {
        WritableMap cookies = Arguments.createMap();
        cookies.putString("cookieName", "msid");
        cookies.putString("sessionId", sessionId);
        cookies.putString("domain", "shop.example.com");
        cookies.putString("expiredAt", "Wed, 31 Dec 2036 23:59:59 GMT");
        host.<ReactCookiesModule>module("ReactCookies").ayncCookies(cookies);
    }

    @Test
    public void loginWritesCookieAndSessionIdThenLogoutClearsThem() {
        login("s-1");
        // With X5 off, the cookie appears as name=value in WebViewCookieManager.
        assertEquals("msid=s-1", WebViewCookieManager.getCookie("shop.example.com"));
        assertEquals("s-1", AsyncPersistence.getSessionId(app));

        WebViewConfig.setUseX5Core(true);
        login("s-2");
        // With X5 on, the same login is visible in WebViewCookieManager and in the platform
        // CookieManager.
        assertEquals("msid=s-2", WebViewCookieManager.getCookie("shop.example.com"));
        assertEquals("msid=s-2", android.webkit.CookieManager.getInstance().getCookie("shop.example.com"));

        host.<ReactCookiesModule>module("ReactCookies").removeAllCookies();
        assertNull(WebViewCookieManager.getCookie("shop.example.com"));
        assertNull(android.webkit.CookieManager.getInstance().getCookie("shop.example.com"));
        // After logout the saved session id is an empty string rather than absent.
        assertEquals("", AsyncPersistence.getSessionId(app));
    }

    @Test
    public void registerJSHandlerGivesEachNameTheNextId() {
        ReactWebViewModule module = host.module("ReactJSHander");
        WritableArray names = Arguments.createArray();
        names.pushString("share");
        names.pushString("pay");
        module.registerJSHandler(names);
        WritableArray more = Arguments.createArray();
        more.pushString("scan");
        // A second call continues the numbering instead of restarting at 1000.
        module.registerJSHandler(more);
        module.registerJSHandler(Arguments.createArray());
        // An empty array and null both register nothing and throw nothing, so the counter stays at
        // 1003.
        module.registerJSHandler(null);

        BridgeHandlerRegister register = BridgeHandlerRegister.getInstance();
        assertEquals(1000, register.getHandler("share").getId());
        assertEquals(1001, register.getHandler("pay").getId());
        assertEquals(1002, register.getHandler("scan").getId());
        // CURRENT_ID is the id the next name would receive.
        assertEquals(1003, ReactWebViewModule.CURRENT_ID);
    }

    @Test
    public void activityResultReachesTheFirstHandlerOfItsId() {
        List<String> results = new ArrayList<>();
        ReactModuleRegistHandler.getInstance().registHandler(handler(7001, "first", results));
        // Both handlers share an id, and dispatch stops at the first one, so second never runs.
        ReactModuleRegistHandler.getInstance().registHandler(handler(7001, "second", results));
        ReactModuleRegistHandler.getInstance().doActivityResult(7001, new Intent("done"));
        // No handler has id 7002, so this call is dropped without error.
        ReactModuleRegistHandler.getInstance().doActivityResult(7002, new Intent("unknown"));
        assertEquals(List.of("first done"), results);
    }

    private static ReactModuleHandler handler(int id, String name, List<String> results) {
        return new ReactModuleHandler() {
            @Override
            public int getId() {
                return id;
            }

            @Override
            public void resultExecute(Intent data) {
                results.add(name + " " + data.getAction());
            }
        };
    }

    @Test
    public void ruleMatchesBySubstring() {
        RuleModel rule = new RuleModel();
        rule.setRule("/pay");
        // check is a substring test on the whole URL, so /pay matches inside the path.
        assertTrue(rule.check("https://shop.example.com/pay/order?id=1"));
        assertFalse(rule.check("https://shop.example.com/cart"));
    }
}
