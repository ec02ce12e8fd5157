/*
 * Keeps one map from JavaScript handler name to ReactWebViewBridgeHander, reached through a lazily
 * built singleton. registerHandler fills the map and getHandler reads it, so a handler can only be
 * found after it has been registered.
 */
package com.braratra.bridge;

import com.braratra.webview.ReactExpansionWebViewManager.ReactWebViewBridgeHander;
import com.google.common.collect.Maps;

import java.util.Map;

//WebView JS handler 管理
public class BridgeHandlerRegister {

    private static BridgeHandlerRegister bridgeHandlerRegister;

    /**
     * Keyed by getName(). A handler whose name is still null goes under the null key, which
     * HashMap allows.
     */
    private Map<String, ReactWebViewBridgeHander> handlerMap;

    private BridgeHandlerRegister(){
        handlerMap= Maps.newHashMap();
    }

    /**
     * Created lazily on first use. This is not synchronized.
     */
    public static BridgeHandlerRegister getInstance(){
        if(bridgeHandlerRegister==null){
            bridgeHandlerRegister=new BridgeHandlerRegister();
        }
        return bridgeHandlerRegister;
    }

    public void registerHandler(ReactWebViewBridgeHander handler){
        // The first handler registered under a name wins.
        if(!handlerMap.containsKey(handler.getName())){
            handlerMap.put(handler.getName(),handler);
        }
    }

    public ReactWebViewBridgeHander getHandler(String name){
        // Returns null for a name that was never registered.
        return handlerMap.get(name);
    }
}
