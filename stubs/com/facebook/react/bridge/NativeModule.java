// Stand-in for the React Native host: only what this project's modules and the host's example use.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    /** Called by the host when this module's React instance is torn down, on reload or destroy. */
    void onCatalystInstanceDestroy();
}
