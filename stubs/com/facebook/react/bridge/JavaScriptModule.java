// Stand-in for the React Native host: only what this project's modules and the host's example use.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
