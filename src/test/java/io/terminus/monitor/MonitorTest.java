/*
 * Exercises RNMonitorModule and RNMobClickAgent end to end against a MockWebServer bound to the
 * port of the upload URL resource. Each test starts with a new agent singleton and a cleared init
 * flag, so the queue, app key and upload model never carry over. Each upload is read back as a
 * JSON array. The tests cover real-time sending, page durations, the Wi-Fi batch rule, and the
 * resending of records from a failed upload.
 */
package io.terminus.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.braratra.module.ReactHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.terminus.monitor.model.Enum.UploadModel;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private RNMonitorModule monitor;

    @Before
    public void freshAgent() throws ReflectiveOperationException {
        ReactHost.resetSingleton(RNMobClickAgent.class, "instance");
        // hasInit is static as well, so it is reset here together with the agent.
        RNMonitorModule.hasInit = false;
        // Frames then come one frame delay apart, so the FPS counter that init starts lets the clock advance.
        ShadowChoreographer.setPaused(true);
        monitor = new ReactHost(app).module("RNMonitor");
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    private void startServer() throws IOException {
        // Five responses exceed the most uploads any test here makes, which is two.
        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse());
        }
        // Binding the port from the resource lets the agent's unchanged URL reach this server.
        server.start(Uri.parse(app.getString(R.string.monitor_upload_url)).getPort());
    }

    private JsonArray nextBatch() throws InterruptedException {
        // Waits up to five seconds for the next upload. Each body is the JSON array of one batch.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        return JsonParser.parseString(request.getBody().readUtf8()).getAsJsonArray();
    }

    private void event(String eventId) {
        WritableMap event = Arguments.createMap();
        event.putString("eventId", eventId);
        WritableMap attributes = Arguments.createMap();
        attributes.putString("sku", "A1");
        event.putMap("attributes", attributes);
        monitor.onCusEvent(event);
    }

    @Test
    public void realTimeSendsEachRecordOnceInitialised() throws Exception {
        startServer();
        // Because it is sent before init, this event neither appears ahead of buy in the first
        // upload nor causes an upload of its own.
        event("before-init");
        monitor.init("key-1", UploadModel.REAL_TIME.model);
        monitor.onSignIn("u-7");
        event("buy");
        WritableMap request = Arguments.createMap();
        request.putString("url", "https://api.example.com/items");
        request.putDouble("status", 200);
        monitor.sendRequest(request);

        JsonObject buy = nextBatch().get(0).getAsJsonObject();
        // time is in wall-clock milliseconds, so it is dropped before comparing.
        buy.remove("time");
        // The model's own fields come first, followed by type, appKey and userId in the order
        // record adds them.
        assertEquals("{\"eventId\":\"buy\",\"attributes\":{\"sku\":\"A1\"},\"type\":\"event\",\"appKey\":\"key-1\",\"userId\":\"u-7\"}", buy.toString());
        JsonObject sent = nextBatch().get(0).getAsJsonObject();
        // The double 200 from the bridge arrives as the whole number 200.
        assertEquals("request https://api.example.com/items 200", sent.get("type").getAsString() + " " + sent.get("url").getAsString() + " " + sent.get("status"));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void pagesGiveTheirDurationAndLoadTime() throws Exception {
        startServer();
        monitor.init("key-1", UploadModel.REAL_TIME.model);
        monitor.onPageStart("p1", "Home");
        // Idling the main looper advances SystemClock, which gives a duration of exactly 250.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        monitor.onPageEnd("p1");
        // The repeated end finds no started page, so only two uploads happen.
        monitor.onPageEnd("p1");
        monitor.pageLoadTime("Home", "120");

        JsonObject page = nextBatch().get(0).getAsJsonObject();
        assertEquals("page Home 250", page.get("type").getAsString() + " " + page.get("name").getAsString() + " " + page.get("duration"));
        JsonObject load = nextBatch().get(0).getAsJsonObject();
        assertEquals("pageLoad Home 120", load.get("type").getAsString() + " " + load.get("pageName").getAsString() + " " + load.get("loadTime").getAsString());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void wifiLimitWaitsForWifiAndTenRecords() throws Exception {
        assertEquals(Map.of("REAL_TIME", 1, "WIFI_LIMIT", 2, "REAL_TIME_WIFI", 3), monitor.getConstants());
        // An unknown mode number falls back to REAL_TIME.
        assertEquals(UploadModel.REAL_TIME, UploadModel.getModel(9));
        startServer();
        monitor.init("key-1", (Integer) monitor.getConstants().get("WIFI_LIMIT"));
        for (int i = 0; i < 10; i++) {
            event("mobile-" + i);
        }
        // Ten records have reached the batch size, but the network is not Wi-Fi, so nothing was
        // sent.
        assertEquals(0, server.getRequestCount());

        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        event("wifi");
        // The eleventh record, made on Wi-Fi, sends all eleven queued records in one batch.
        assertEquals(11, nextBatch().size());
        for (int i = 0; i < 9; i++) {
            event("wifi-" + i);
        }
        // Nine records are below the batch size of ten, so nothing more is sent.
        assertEquals(1, server.getRequestCount());
        event("tenth");
        assertEquals(10, nextBatch().size());
    }

    @Test
    public void recordsOfAFailedSendGoWithTheNext() throws Exception {
        monitor.init("key-1", UploadModel.REAL_TIME.model);
        // The server is not listening yet, so this upload fails and the record stays queued.
        event("while-down");
        startServer();
        event("after");
        JsonArray batch = nextBatch();
        // In the single successful upload, the kept record comes first, ahead of the new one.
        assertEquals("while-down after", batch.get(0).getAsJsonObject().get("eventId").getAsString() + " " + batch.get(1).getAsJsonObject().get("eventId").getAsString());
    }
}
