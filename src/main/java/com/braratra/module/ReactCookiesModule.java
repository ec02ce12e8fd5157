/*
 * Receives login data from the JS side and hands it to LoginService, which writes it as a WebView
 * cookie and stores the session id. A second JS method clears that login state. The incoming map
 * is converted to JSON with Gson and then read back as a LoginResultDO, so map keys must match
 * that class's field names.
 */
package com.braratra.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.google.gson.Gson;
import com.braratra.model.LoginResultDO;
import com.braratra.service.LoginService;

import java.util.HashMap;

public class ReactCookiesModule extends ReactContextBaseJavaModule {
    //在js端的引入顯示爲NativeModules.ReactCookies
    private static final String REACT_NAME="ReactCookies";


    public ReactCookiesModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        return REACT_NAME;
    }
    @ReactMethod
    public void ayncCookies(ReadableMap cookies) {
        try {
            // The cast is needed for toHashMap. Any failure here or in the Gson mapping is printed
            // and swallowed, so the JS caller gets no error and nothing is saved.
            ReadableNativeMap cookie = (ReadableNativeMap) cookies;
            HashMap<String, Object> hashmap = cookie.toHashMap();
            String cookie_str=new Gson().toJson(hashmap);
            LoginResultDO loginResultDO = new Gson().fromJson(cookie_str, LoginResultDO.class);
            LoginService.loginSave2Cookie(getReactApplicationContext(),loginResultDO);
    }catch (Exception e){
            e.printStackTrace();
        }}

    @ReactMethod
    public void removeAllCookies (){
            // Clears every WebView cookie, the stored token, the session id and the login flag.
            LoginService.removeLoginInfo(getReactApplicationContext());
    }
}
