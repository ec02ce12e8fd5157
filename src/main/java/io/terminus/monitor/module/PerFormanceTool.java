/*
 * Lazily built singleton that receives page load times and forwards each one, unchanged as a
 * string, to RNMobClickAgent as a pageLoad record.
 */
package io.terminus.monitor.module;

import com.facebook.react.bridge.ReactContext;

import io.terminus.monitor.RNMobClickAgent;

// 性能统计
public class PerFormanceTool {
    private static PerFormanceTool instance;
    private ReactContext reactContext;

    public static synchronized PerFormanceTool getInstance() {
        if (instance == null) {
            instance = new PerFormanceTool();
        }
        return instance;
    }

    public void init(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    public void pageLoadTime(String pageName, String time) {
        // Whether this is uploaded at once then follows the agent's current upload model.
        RNMobClickAgent.getInstance().onPageLoad(pageName, time);
    }
}
