/*
 * Applies cookie operations to the system WebView CookieManager and, when WebViewConfig enables
 * the X5 core, also to the X5 CookieManager. Writes and removals go to both stores. A read uses
 * only one of them: X5 when enabled, otherwise the system store. Syncing also depends on the API
 * level.
 */
package com.braratra.service;

import android.content.Context;
import android.os.Build;

import com.braratra.WebViewConfig;

/**
 * 写入webView 两边的cookie
 *
 */
public class WebViewCookieManager {
    public static  void setCookie(String url,String value){
        if (WebViewConfig.getUseX5Core()) {
            com.tencent.smtt.sdk.CookieManager.getInstance().setCookie(url, value);
        }
        // The system store is written whether or not X5 is enabled.
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }

    public static String getCookie(String url){
        // With X5 enabled, only the X5 store is read.
        if (WebViewConfig.getUseX5Core()) {
            return com.tencent.smtt.sdk.CookieManager.getInstance().getCookie(url);
        }else{
            return android.webkit.CookieManager.getInstance().getCookie(url);
        }
    }

    /**
     *清空webView的所有Cookie
     */
    public static void removeCookie(){
        if (WebViewConfig.getUseX5Core()) {
            com.tencent.smtt.sdk.CookieManager.getInstance().removeSessionCookie();
            com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();
        }

        android.webkit.CookieManager.getInstance().removeSessionCookie();
        android.webkit.CookieManager.getInstance().removeAllCookie();
    }


    /**
     * 同步cookie
     */
    public static void cookieSync(Context mContext){

        if (WebViewConfig.getUseX5Core()) {
            // createInstance must run before getInstance in this sync manager.
            com.tencent.smtt.sdk.CookieSyncManager.createInstance(mContext);
            com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
        }

        // Below API 21, the system sync goes through CookieSyncManager, which needs createInstance
        // first. From API 21 on, CookieManager.flush persists the cookies instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            android.webkit.CookieSyncManager.createInstance(mContext);
            android.webkit.CookieSyncManager.getInstance().sync();
        }
        else{
            android.webkit.CookieManager.getInstance().flush();
        }
    }

}
