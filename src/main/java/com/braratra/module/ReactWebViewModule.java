/*
 * Lets JS register named WebView bridge handlers. Each name becomes a new ReactWebViewBridgeHander
 * with a numeric id taken from a static counter. The handler is then added to the
 * BridgeHandlerRegister singleton.
 */
package com.braratra.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.braratra.bridge.BridgeHandlerRegister;
import com.braratra.webview.ReactExpansionWebViewManager;

public class ReactWebViewModule  extends ReactContextBaseJavaModule{
    //在js端的引入顯示爲NativeModules.ReactJSHander
    private static final String REACT_NAME="ReactJSHander";

    private ReactContext reactContext;

    /**
     * The counter is static, so ids keep growing across module instances and are never reset. It
     * starts at 1000.
     */
    public static int CURRENT_ID=1000;

    /**
     * 構造方法，接受ReactApplicationContext爲父類構造方法的參數
     *
     * @param reactContext
     */
    public ReactWebViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext=reactContext;
    }


    @Override
    public String getName() {
        return REACT_NAME;
    }


    @ReactMethod
    public void registerJSHandler(ReadableArray handerNames){
        // A null or empty array returns without registering anything or moving the counter.
        if(handerNames==null ||handerNames.size()==0)return;
        // For example, with names ["a","b"] and the counter at 1000, the handlers get ids 1000 and
        // 1001, and the counter ends at 1002.
        for(int index=0;index<handerNames.size();index++){
            ReactExpansionWebViewManager.ReactWebViewBridgeHander webHander=new ReactExpansionWebViewManager.ReactWebViewBridgeHander();
            webHander.registerBridgeHander(CURRENT_ID,handerNames.getString(index));
            BridgeHandlerRegister.getInstance().registerHandler(webHander);
            CURRENT_ID++;
        }
    }



}
