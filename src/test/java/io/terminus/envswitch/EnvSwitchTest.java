/*
 * Checks the environment switch through the ESManager module and the EnvSwitchConfig singleton.
 * Before each test the singleton is cleared by reflection. Two environments are then configured:
 * dev with no default key, and prod as the default. Every test therefore starts from the same
 * single prod event.
 */
package io.terminus.envswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratra.module.ReactHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnvSwitchTest {
    private ReactHost host;

    @Before
    public void freshConfig() throws ReflectiveOperationException {
        // The config field holds the singleton, so clearing it drops the previous test's configs
        // and selection kept in memory.
        ReactHost.resetSingleton(EnvSwitchConfig.class, "config");
        host = new ReactHost(RuntimeEnvironment.getApplication());
        WritableArray envs = Arguments.createArray();
        // Passing null leaves the default key out altogether.
        envs.pushMap(env("dev", "Development", null));
        envs.pushMap(env("prod", "Production", true));
        host.<EnvSwitchModule>module("ESManager").config(envs);
    }

    private static WritableMap env(String id, String name, Boolean isDefault) {
        WritableMap map = Arguments.createMap();
        map.putString("id", id);
        map.putString("name", name);
        if (isDefault != null) {
            map.putBoolean("default", isDefault);
        }
        return map;
    }

    private String lastEvent() {
        return host.events.get(host.events.size() - 1);
    }

    @Test
    public void configEmitsTheDefaultThenTheSavedEnvironment() {
        // Configuring alone sends the default environment, prod.
        assertEquals(List.of("envswitch {id=prod, name=Production, default=true}"), host.events);
        EnvSwitchConfig.shareInstance().onEnvSwitch("dev");
        // config(null) keeps the two environments already configured.
        host.<EnvSwitchModule>module("ESManager").config(null);
        assertEquals(2, EnvSwitchConfig.shareInstance().getConfigs().size());
        EnvSwitchConfig.shareInstance().setConfigs(EnvSwitchConfig.shareInstance().getConfigs());
        // Two dev events, with default false, follow the switch, and prod is not sent again.
        assertEquals(List.of("envswitch {id=prod, name=Production, default=true}",
                "envswitch {id=dev, name=Development, default=false}",
                "envswitch {id=dev, name=Development, default=false}"), host.events);
    }

    private static void resume(Activity activity, int times) {
        for (int i = 0; i < times; i++) {
            EnvSwitchConfig.shareInstance().onActivityResume(activity);
        }
    }

    @Test
    public void everyThirdResumeAfterTheThirdShowsTheSwitchDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationInfo info = activity.getApplicationInfo();
        assertTrue((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Robolectric marks the app debuggable. Clearing the flag simulates a release build, where
        // resumes do not open the dialog.
        info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        resume(activity, 4);
        assertNull(ShadowDialog.getLatestDialog());

        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Back in a debuggable build, three resumes are still not enough.
        resume(activity, 3);
        assertNull(ShadowDialog.getLatestDialog());
        // The fourth resume opens the dialog, which lists the environments in configuration order.
        resume(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LinearLayout rows = dialog.findViewById(R.id.EnvLayout);
        assertEquals(2, rows.getChildCount());
        assertEquals("Development", ((TextView) rows.getChildAt(0).findViewById(R.id.EnvTitle)).getText().toString());

        // Picking a row dismisses the dialog, sends the chosen environment, and stores its id in
        // the EnvSwitchConfig preferences under env.switch.config.
        rows.getChildAt(0).findViewById(R.id.EnvRadioBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("envswitch {id=dev, name=Development, default=false}", lastEvent());
        assertEquals("dev", activity.getSharedPreferences("EnvSwitchConfig", 0).getString("env.switch.config", null));

        info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        // With switching allowed in release builds, the next two resumes leave the latest dialog
        // unchanged, and the third opens a new one.
        EnvSwitchConfig.shareInstance().setCanSwitchInRelease(true);
        resume(activity, 2);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        resume(activity, 1);
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
