/*
 * Stands in for the React Native runtime. It gives the package's modules a ReactApplicationContext
 * whose only JavaScript module is a recorder, and it looks modules up by their JavaScript names.
 * Events emitted through RCTDeviceEventEmitter are kept in events, in emission order.
 */
package com.braratra.module;

import android.content.Context;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The host's part for tests and the example: loads the package's modules and records what reaches JavaScript. */
public class ReactHost {
    public final List<String> events = new ArrayList<>();
    public final ReactApplicationContext context;
    private final Map<String, NativeModule> modules = new HashMap<>();

    public ReactHost(Context application) {
        context = new ReactApplicationContext(application);
        // Each emit is stored as the name, a space, and the data's toString, for example envswitch
        // {id=prod, name=Production, default=true}.
        RCTDeviceEventEmitter emitter = (eventName, data) -> events.add(eventName + " " + data);
        context.initializeWithInstance(new CatalystInstance() {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                // Only RCTDeviceEventEmitter is served. Asking for any other JavaScriptModule type
                // makes cast throw ClassCastException.
                return jsInterface.cast(emitter);
            }
        });
        for (NativeModule module : new ReactModulesPackage().createNativeModules(context)) {
            // A later module with the same name would replace an earlier one.
            modules.put(module.getName(), module);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String jsName) {
        // Unchecked cast. It returns null for an unknown name, and a wrong T fails with
        // ClassCastException where the result is assigned.
        return (T) modules.get(jsName);
    }

    /** Tears the React instance down, as the host does before a reload. */
    public void destroy() {
        for (NativeModule module : modules.values()) {
            module.onCatalystInstanceDestroy();
        }
    }

    /** Singletons outlive a Robolectric test: drop one so the next use starts afresh. */
    public static void resetSingleton(Class<?> type, String field) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        // Passing null as the target works only for a static field.
        instance.set(null, null);
    }
}
