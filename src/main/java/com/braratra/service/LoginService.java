/*
 * Writes and clears login state. On login it builds a cookie string, stores it in the WebView
 * cookie stores and saves the session id. Logout clears all cookies, the saved token, the session
 * id and the login flag.
 */
package com.braratra.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.braratra.model.LoginResultDO;

public class LoginService {
    private final static String PREFERENCE_FILE_NAME="io.terminus.laplata.login.AutoLoginManager";
    private static  Boolean isLogin=false;

    public static void setLogin(Boolean isLogin) {
        LoginService.isLogin = isLogin;
    }

    //同步登录信息到cookie
    public static  void loginSave2Cookie(Context mContext, LoginResultDO loginResultDO){

        // A null result changes nothing.
        if(loginResultDO==null)return;

        //设置 Cookie
        String cookie = String.format("%s=%s;domain=%s;expires=%s", loginResultDO.getCookieName(), loginResultDO.getSessionId(), loginResultDO.getDomain(), loginResultDO.getExpiredAt());
        //同步cookie
        WebViewCookieManager.cookieSync(mContext);
        // The domain is used as the cookie URL. With name N, id S, domain D and expiry E, the
        // value is "N=S;domain=D;expires=E". Syncing again afterwards flushes the new cookie to
        // storage.
        WebViewCookieManager.setCookie(loginResultDO.getDomain(),cookie);
        WebViewCookieManager.cookieSync(mContext);
        AsyncPersistence.setSessionId(mContext,loginResultDO.getSessionId());
    }

    /**
     * 停止生效/注销
     */
    public static void removeLoginInfo(Context mContext){
        WebViewCookieManager.removeCookie();
        //同步
        WebViewCookieManager.cookieSync(mContext);
        removeToken(mContext);
        // An empty string rather than null is stored, so getSessionId returns "" from its cache
        // instead of re-reading preferences.
        AsyncPersistence.setSessionId(mContext,"");
        setLogin(false);
    }


    public static void removeToken(Context mContext) {

        SharedPreferences pref = mContext.getSharedPreferences(getPreferenceFileName(), Context.MODE_PRIVATE);
        // commit writes synchronously, so the token is cleared before this returns.
        pref.edit().putString("result", null).commit();
    }

    private static String getPreferenceFileName() {
        return PREFERENCE_FILE_NAME;
    }
}
