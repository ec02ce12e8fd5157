// Stand-in for the React Native host: only what this project's modules and the host's example use.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a concrete class here, where React Native declares WritableArray as an interface.
 */
public class WritableArray implements ReadableArray {
    private final List<Object> values = new ArrayList<>();

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    public void pushString(String value) {
        values.add(value);
    }

    public void pushMap(ReadableMap value) {
        values.add(value);
    }
}
