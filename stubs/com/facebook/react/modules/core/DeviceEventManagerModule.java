// Stand-in for the React Native host: only what this project's modules and the host's example use.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/**
 * This stub only holds the emitter interface.
 */
public class DeviceEventManagerModule {
    /** The JavaScript side's event emitter: what a module emits reaches JavaScript listeners. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
