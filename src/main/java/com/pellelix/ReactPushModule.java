/*
 * Bridges push events into React Native JavaScript as device events. On construction the module
 * listens for local broadcasts with action "umeng-push" and, if a registration id is already
 * stored, schedules a "pushRegist" event. Each broadcast becomes either a "pushRegist" event
 * carrying the token or a "notificationAction" event carrying the message JSON, and is posted with
 * a delay to the main looper. The receiver is unregistered when the Catalyst instance is
 * destroyed.
 */
package com.pellelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.pellelix.push.PushManager;

public class ReactPushModule extends ReactContextBaseJavaModule {
  private final static String REACT_NAME="ReactPushNotification";

  private ReactContext reactContext;
  private LocalBroadcastReceiver mLocalBroadcastReceiver;

  public ReactPushModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext=reactContext;

//    注册通知管理器
    mLocalBroadcastReceiver = new LocalBroadcastReceiver();
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(reactContext);
    IntentFilter intentFilter = new IntentFilter("umeng-push");
    // Registered in the constructor, so only broadcasts sent after this point reach the module;
    // earlier ones are not replayed, which checkDeviceToken covers for the token.
    localBroadcastManager.registerReceiver(mLocalBroadcastReceiver, intentFilter);

    checkDeviceToken();

  }



  //    判断reactnative的tooken是否被创建
  private void checkDeviceToken(){
    String deviceToken= PushManager.getDeviceToken(reactContext);
    // TextUtils.isEmpty treats null and "" alike, so nothing is scheduled when no registration id
    // is stored yet.
    if(!TextUtils.isEmpty(deviceToken)){
      final WritableMap params = Arguments.createMap();
      params.putString("token", deviceToken);
//延迟十五秒
      Handler mainHandler = new Handler(reactContext.getMainLooper());

      Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
          sendMessage("pushRegist", params);
        }
      };

      // Runs on the main looper after 15000 ms (1000 * 15).
      mainHandler.postDelayed(myRunnable, 1000 * 15);
    }
  }

  @Override
  public String getName() {
    return REACT_NAME;
  }

  @Override
  public void onCatalystInstanceDestroy() {
    // Pairs with the registration in the constructor; without it the receiver keeps a reference to
    // this module after teardown.
    LocalBroadcastManager.getInstance(reactContext).unregisterReceiver(mLocalBroadcastReceiver);
  }

  private void sendMessage(String name, WritableMap params) {
    // Emits only when both the context and the JavaScript event emitter are available; otherwise
    // the event is dropped.
    if (reactContext != null
            && reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class) != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, params);
    }
  }

  public class LocalBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      final WritableMap params = Arguments.createMap();
      String name="notificationAction";
      int time=1000;
      // A "token" extra marks a registration broadcast, emitted as pushRegist after 15000 ms; any
      // other broadcast is emitted as notificationAction after 1000 ms with the UMessage string,
      // which is null if that extra is absent.
      if(intent.hasExtra("token")){
        String token= intent.getStringExtra("token");
        params.putString("token", token);
        name="pushRegist";
        time=1000*15;
      }else{
        String uMessage= intent.getStringExtra("UMessage");
        params.putString("UMessage", uMessage);
      }
      // Copied into a final local because the anonymous Runnable can capture only effectively
      // final variables.
      final String finalName = name;
      Handler mainHandler = new Handler(reactContext.getMainLooper());

      Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
          sendMessage(finalName, params);
        }
      };

      mainHandler.postDelayed(myRunnable, time);

    }
  }



}
