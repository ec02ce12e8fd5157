/*
 * Drives push registration and notification taps through virtual main-looper time and checks which
 * ReactHost receives the events. The device token arrives 15 s after PushManager.init and is also
 * delivered to a host created afterwards. A tapped notification reaches only the host that is
 * still alive after a reload.
 */
package com.pellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.braratra.module.ReactHost;
import com.pellelix.push.PushManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void deviceTokenReachesJavaScriptFifteenSecondsAfterRegistration() {
        ReactHost host = new ReactHost(app);
        PushManager.init(app);
        advance(14_000);
        // At 14 s nothing has been delivered yet.
        assertTrue(host.events.isEmpty());
        advance(1_000);
        String token = PushAgent.getInstance(app).getRegistrationId();
        // The test expects the registration id to be 32 characters long.
        assertEquals(32, token.length());
        assertTrue(host.events.contains("pushRegist {token=" + token + "}"));

        ReactHost later = new ReactHost(app);
        advance(15_000);
        // The later host receives the token event exactly once within its 15 s.
        assertEquals(List.of("pushRegist {token=" + token + "}"), later.events);
    }

    @Test
    public void openedNotificationReachesOnlyTheReloadedJavaScript() {
        PushManager.init(app);
        ReactHost beforeReload = new ReactHost(app);
        // destroy stands for the reload, and the destroyed host must receive nothing afterwards.
        beforeReload.destroy();
        ReactHost host = new ReactHost(app);
        UMessage message = new UMessage();
        message.after_open = "go_custom";
        message.extra = Map.of("orderId", "42");
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        advance(1_000);
        // The extra map reaches JavaScript as a JSON string under the UMessage key.
        assertEquals("notificationAction {UMessage={\"orderId\":\"42\"}}", host.events.get(0));
        assertTrue(beforeReload.events.isEmpty());
    }
}
