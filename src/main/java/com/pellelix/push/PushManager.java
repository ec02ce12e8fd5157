/*
 * Wires Umeng push into the app and relays every outcome as a local broadcast with action
 * "umeng-push", which ReactPushModule listens for. init starts the agent, registers the device and
 * installs a click handler. A successful registration sends the token under "token", and a
 * notification click sends the message's extra map as JSON under "UMessage". Broadcasts sent
 * before the module registers its receiver do not reach it. getDeviceToken reads the stored
 * registration id.
 */
package com.pellelix.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class PushManager {

  public static void init(Application context) {
    PushAgent.getInstance(context).onAppStart();

    PushAgent.getInstance(context).register(new IUmengRegisterCallback() {

      @Override
      public void onSuccess(String deviceToken) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent mIntent = new Intent("umeng-push");
        mIntent.putExtra("token", deviceToken);
        localBroadcastManager.sendBroadcast(mIntent);
      }

      @Override
      public void onFailure(String s, String s1) {
        // Only the first failure string is logged, and no broadcast is sent, so JavaScript gets no
        // pushRegist from this path.
        Log.d("umeng token error", s);
      }
    });

    PushAgent.getInstance(context).setNotificationClickHandler(new UmengNotificationClickHandler() {
      @Override
      public void dealWithCustomAction(Context context, UMessage uMessage) {
        // Each override keeps the library's default handling by calling super first, then relays
        // the message.
        super.dealWithCustomAction(context, uMessage);
        sendAction(uMessage);
      }

      @Override
      public void openActivity(Context context, UMessage uMessage) {
        super.openActivity(context, uMessage);
        sendAction(uMessage);

      }

      @Override
      public void launchApp(Context context, UMessage uMessage) {
        super.launchApp(context, uMessage);
        sendAction(uMessage);
      }

      @Override
      public void openUrl(Context context, UMessage uMessage) {
        super.openUrl(context, uMessage);
        sendAction(uMessage);
      }

      public void sendAction(UMessage uMessage) {
        try {
          // Uses the Application passed to init, captured from the enclosing method, because this
          // method takes no context.
          LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
          Intent intent = new Intent("umeng-push");
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // Any exception while building or sending the broadcast is caught and printed, so no
          // broadcast goes out for that click and the handler does not throw.
          intent.putExtra("UMessage", new JSONObject(uMessage.extra).toString());
          localBroadcastManager.sendBroadcast(intent);

        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    });
  }

  public static String getDeviceToken(Context mContext) {
//    通过umeng的推送获取deviceToken

    return PushAgent.getInstance(mContext).getRegistrationId();
  }


}
