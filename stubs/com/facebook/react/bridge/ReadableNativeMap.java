// Stand-in for the React Native host: only what this project's modules and the host's example use.
// The one map class: what Arguments.createMap returns, and what the modules cast a ReadableMap to.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A missing key passed to getBoolean unboxes null and throws NullPointerException, where React
 * Native throws NoSuchKeyException.
 */
public class ReadableNativeMap implements WritableMap {
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) values.get(name);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }

    /** Nested maps become HashMaps too, as React Native gives them. */
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new LinkedHashMap<>(values);
        result.replaceAll((key, value) -> value instanceof ReadableNativeMap ? ((ReadableNativeMap) value).toHashMap() : value);
        return result;
    }

    @Override
    public String toString() {
        return toHashMap().toString();
    }
}
