// Stand-in for the Umeng push SDK (com.umeng.message), which no registry here serves: only what PushManager calls and what lets the host deliver a notification.
// The device token is made on the device and kept, as the push service would assign one per install.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static final String TOKEN_KEY = "device_token";
    private static PushAgent instance;

    private final SharedPreferences preferences;
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void onAppStart() {
    }

    /** Answers on the main looper, as the SDK's callback arrives; the token is held from then on. */
    public void register(final IUmengRegisterCallback callback) {
        // No server is reached: a random token is made on the first call and reused after that.
        // onSuccess is always called and onFailure never is, unlike in the Umeng SDK.
        final String token = getRegistrationId().isEmpty() ? UUID.randomUUID().toString().replace("-", "") : getRegistrationId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                preferences.edit().putString(TOKEN_KEY, token).apply();
                callback.onSuccess(token);
            }
        });
    }

    public String getRegistrationId() {
        return preferences.getString(TOKEN_KEY, "");
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
