/*
 * One selectable environment, with an id, a display name and a default flag, that converts itself
 * into the React Native map sent to JavaScript.
 */
package io.terminus.envswitch.model;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class EnvComponent {
    private String id;
    private String name;
    private Boolean isDefault;

    public EnvComponent(String id, String name, Boolean isDefault) {
        this.id = id;
        this.name = name;
        this.isDefault = isDefault;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getDefault() {
        return isDefault;
    }

    // What JavaScript receives with the envswitch event.
    public WritableMap toWritableMap() {
        WritableMap map = Arguments.createMap();
        map.putString("id", id);
        map.putString("name", name);
        // isDefault must be non-null here, because putBoolean takes a primitive and the Boolean is
        // unboxed. On the JavaScript side the key is default.
        map.putBoolean("default", isDefault);
        return map;
    }
}
