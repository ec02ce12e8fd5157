/*
 * Exposes "ESManager" to JS. The constructor stores the React context in a static field that
 * EnvSwitchConfig reads. config turns an array of maps into EnvComponent objects and passes them
 * to the EnvSwitchConfig singleton, which triggers the initial environment selection and event.
 */
package io.terminus.envswitch;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import io.terminus.envswitch.model.EnvComponent;

import java.util.ArrayList;
import java.util.List;

public class EnvSwitchModule extends ReactContextBaseJavaModule {

    /**
     * Static, so each newly constructed module replaces the context that EnvSwitchConfig uses.
     */
    private static ReactApplicationContext _reactContext;

    public EnvSwitchModule(ReactApplicationContext reactContext) {
        super(reactContext);
        _reactContext = reactContext;
    }

    public static ReactApplicationContext getReactContext() {
        return _reactContext;
    }

    @Override
    public String getName() {
        return "ESManager";
    }

    @ReactMethod
    public void config(ReadableArray args) {
        // A null array does nothing and leaves any previous list in place.
        if (args != null) {
            List<EnvComponent> configs = new ArrayList<EnvComponent>();
            for (int i = 0;i < args.size();i++) {
                ReadableMap map = args.getMap(i);
                String id = map.getString("id");
                String name = map.getString("name");
                Boolean isDefault = false;
                // "default" is optional and is false when absent. "id" and "name" are read with no
                // presence check.
                if (map.hasKey("default")) {
                    isDefault = map.getBoolean("default");
                }

                EnvComponent config = new EnvComponent(id, name, isDefault);
                configs.add(config);
            }

            EnvSwitchConfig.shareInstance().setConfigs(configs);
        }
    }

}
