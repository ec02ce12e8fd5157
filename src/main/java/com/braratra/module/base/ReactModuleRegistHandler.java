/*
 * A lazily created singleton that maps an int id, used as an activity request code, to a
 * ReactModuleHandler. doActivityResult looks up the handler by request code and forwards the
 * result Intent to it.
 */
package com.braratra.module.base;

import android.content.Intent;

import com.google.common.collect.Maps;

import java.util.Map;

//react 外部入口管理
public class ReactModuleRegistHandler {

    private static ReactModuleRegistHandler reactModuleRegistHandler;

    private Map<Integer, ReactModuleHandler> handlerMap;

    private ReactModuleRegistHandler(){
        handlerMap= Maps.newHashMap();
    }




    public static ReactModuleRegistHandler getInstance(){
        if(reactModuleRegistHandler==null){
            reactModuleRegistHandler=new ReactModuleRegistHandler();
        }
        return reactModuleRegistHandler;
    }


    //外部注册监听
    public void registHandler(ReactModuleHandler handler){
        // The first handler registered for an id is kept; later ones with the same id are ignored.
        if(!handlerMap.containsKey(handler.getId())){
            handlerMap.put(handler.getId(),handler);
        }
    }
    //回调
    public void doActivityResult(int requestCode, Intent data) {
        ReactModuleHandler handler = handlerMap.get(requestCode);
        // Request codes with no registered handler are ignored.
        if(null != handler){
            handler.resultExecute(data);
        }
    }
}
