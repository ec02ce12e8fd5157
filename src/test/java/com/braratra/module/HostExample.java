/*
 * Walks the whole app once under Robolectric. It starts a mock collection server on the port of
 * the monitor upload URL, initialises push, loads the modules through ReactHost, and makes the
 * JavaScript calls for login, WebView handlers, environments and monitoring. It then replays a
 * notification tap, an activity result and the environment-switch gesture, and prints what each
 * piece produced. Push must be initialised before main-looper time is advanced, and environments
 * must be configured before the resumes that open the dialog.
 */
package com.braratra.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import com.braratra.bridge.BridgeHandlerRegister;
import com.braratra.module.base.ReactModuleHandler;
import com.braratra.module.base.ReactModuleRegistHandler;
import com.braratra.service.AsyncPersistence;
import com.braratra.service.WebViewCookieManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.pellelix.push.PushManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import io.terminus.envswitch.EnvSwitchConfig;
import io.terminus.envswitch.EnvSwitchModule;
import io.terminus.monitor.RNMonitorModule;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** What the app and the React Native host do with these modules; run by the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Pairs consecutive arguments as key and value, so an odd count throws
     * ArrayIndexOutOfBoundsException when it reaches the last key.
     */
    private static WritableMap map(String... keysAndValues) {
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must happen before RNMonitor's init starts its frame counter, as in MonitorTest.
        ShadowChoreographer.setPaused(true);
        MockWebServer collectionServer = new MockWebServer();
        // Eight responses cover the real-time uploads below, one for each monitor record, with
        // room to spare.
        for (int i = 0; i < 8; i++) {
            collectionServer.enqueue(new MockResponse());
        }
        // The port is read from the resource, so the agent's HttpURLConnection reaches this server
        // with its URL unchanged.
        collectionServer.start(Uri.parse(app.getString(io.terminus.monitor.R.string.monitor_upload_url)).getPort());

        // Application.onCreate, then the host loads the package.
        PushManager.init(app);
        ReactHost host = new ReactHost(app);

        // JavaScript calls.
        host.<ReactCookiesModule>module("ReactCookies").ayncCookies(map("cookieName", "msid", "sessionId", "a1b2c3",
                "domain", "shop.example.com", "expiredAt", "Wed, 31 Dec 2036 23:59:59 GMT"));
        WritableArray handlers = Arguments.createArray();
        handlers.pushString("share");
        handlers.pushString("pay");
        host.<ReactWebViewModule>module("ReactJSHander").registerJSHandler(handlers);
        WritableArray envs = Arguments.createArray();
        envs.pushMap(map("id", "dev", "name", "Development"));
        WritableMap prod = map("id", "prod", "name", "Production");
        prod.putBoolean("default", true);
        envs.pushMap(prod);
        host.<EnvSwitchModule>module("ESManager").config(envs);
        RNMonitorModule monitor = host.module("RNMonitor");
        // getConstants maps REAL_TIME to 1, so each of the five records that follow is uploaded on
        // its own.
        monitor.init("demo-app-key", (Integer) monitor.getConstants().get("REAL_TIME"));
        // The user id is set before the records below, so every one of them carries user-42.
        monitor.onSignIn("user-42");
        monitor.onCusEvent(map("eventId", "add_to_cart"));
        WritableMap request = map("url", "https://api.example.com/cart", "method", "POST");
        // Bridge numbers are doubles. MonitorTest shows that such a status arrives in the upload
        // as a whole number.
        request.putDouble("status", 201);
        request.putDouble("duration", 84);
        monitor.sendRequest(request);
        monitor.onError(map("message", "TypeError: undefined is not a function", "stack", "at Cart.render"));
        monitor.onPageStart("page-1", "Cart");
        // Idling the main looper also advances SystemClock, so the page record's duration is 1200.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        monitor.onPageEnd("page-1");
        // The load time stays the string 310 in the pageLoad record.
        monitor.pageLoadTime("Cart", "310");

        // The user opens a notification; the main looper runs the posted and delayed work.
        UMessage message = new UMessage();
        message.after_open = "go_app";
        message.extra = Map.of("orderId", "1001");
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        // Fifteen seconds covers the notification handler's posted work and also the device-token
        // event, which PushTest times at 15 s after PushManager.init.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        // The app's activity: an activity result, and four resumes that bring up the environment switch.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // doActivityResult below delivers only to the first handler registered with this id, as
        // LoginAndJsHandlerTest checks.
        ReactModuleRegistHandler.getInstance().registHandler(new ReactModuleHandler() {
            @Override
            public int getId() {
                return 1000;
            }

            @Override
            public void resultExecute(Intent data) {
                System.out.println("activity result for handler 1000: " + data.getStringExtra("result"));
            }
        });
        ReactModuleRegistHandler.getInstance().doActivityResult(1000, new Intent().putExtra("result", "paid"));
        // Robolectric apps are debuggable, and EnvSwitchTest shows that the fourth resume opens
        // the switch dialog.
        for (int i = 0; i < 4; i++) {
            EnvSwitchConfig.shareInstance().onActivityResume(activity);
        }
        LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(io.terminus.envswitch.R.id.EnvLayout);
        System.out.println("environment switch dialog rows: " + rows.getChildCount());
        // Choosing the first row, Development, dismisses the dialog, saves dev and sends an
        // envswitch event to JavaScript.
        rows.getChildAt(0).findViewById(io.terminus.envswitch.R.id.EnvRadioBtn).performClick();

        System.out.println("WebView cookie for shop.example.com: " + WebViewCookieManager.getCookie("shop.example.com"));
        System.out.println("saved session id: " + AsyncPersistence.getSessionId(app));
        for (String name : new String[]{"share", "pay"}) {
            // Handlers registered in that order get ids 1000 and 1001.
            System.out.println("JS handler " + name + ": id " + BridgeHandlerRegister.getInstance().getHandler(name).getId());
        }
        for (String event : host.events) {
            System.out.println("event to JavaScript: " + event);
        }
        // With a zero timeout, takeRequest returns null once no received request is left, which
        // ends the loop.
        for (RecordedRequest upload; (upload = collectionServer.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
            System.out.println("monitor upload: " + upload.getBody().readUtf8());
        }
        collectionServer.shutdown();
    }
}
