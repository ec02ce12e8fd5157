// Stand-in for the Umeng push SDK (com.umeng.message), which no registry here serves: only what PushManager calls and what lets the host deliver a notification.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDescription);
}
