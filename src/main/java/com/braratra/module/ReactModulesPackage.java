/*
 * Builds the five native modules that React Native exposes to JavaScript, all sharing the one
 * application context passed in. ReactHost calls createNativeModules and indexes the result by
 * each module's getName().
 */
package com.braratra.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.pellelix.ReactPushModule;

import io.terminus.envswitch.EnvSwitchModule;
import io.terminus.monitor.RNMonitorModule;

import java.util.Arrays;
import java.util.List;

// The host loads every native module of this project through this package.
public class ReactModulesPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Builds new module objects on every call, so two hosts never share instances. ReactHost
        // keys the modules by name, so their order here does not matter to it.
        return Arrays.<NativeModule>asList(
                new ReactCookiesModule(reactContext),
                new ReactWebViewModule(reactContext),
                new ReactPushModule(reactContext),
                new EnvSwitchModule(reactContext),
                new RNMonitorModule(reactContext));
    }
}
