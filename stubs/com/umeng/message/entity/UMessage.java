// Stand-in for the Umeng push SDK (com.umeng.message), which no registry here serves: only what PushManager calls and what lets the host deliver a notification.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    /** What opening the notification does: go_app, go_url, go_activity or go_custom. */
    public String after_open;
    public Map<String, String> extra;
}
