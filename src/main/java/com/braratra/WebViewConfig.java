/*
 * Holds one process-wide X5 flag, off until setUseX5Core(true), which callers read back through
 * getUseX5Core.
 */
package com.braratra;

/**
 * WebView 配置: whether the app uses the X5 core besides the system WebView.
 */
public class WebViewConfig {
    private static boolean useX5Core = false;

    public static boolean getUseX5Core() {
        return useX5Core;
    }

    public static void setUseX5Core(boolean useX5Core) {
        WebViewConfig.useX5Core = useX5Core;
    }
}
