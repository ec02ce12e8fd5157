package com.braratra.module.base;

import android.content.Intent;

// 接收activity callback 與 外部入口監聽器
public interface ReactModuleHandler {
    /**
     * The registry keys this handler by its id and matches it against activity request codes.
     */
    public int getId();
    public void resultExecute(Intent data);
}
