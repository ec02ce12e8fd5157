// Stand-in for the React Native host: only what this project's modules and the host's example use.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    String getString(int index);

    ReadableMap getMap(int index);
}
