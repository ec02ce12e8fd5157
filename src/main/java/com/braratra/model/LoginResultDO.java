/*
 * Read-only carrier for one login's cookie name, session id, cookie domain and expiry text. With
 * no setters and no constructor arguments, a field stays null unless the binding supplies its key.
 */
package com.braratra.model;

/**
 * 登录结果: Gson binds the JavaScript map's keys onto these fields by name.
 */
public class LoginResultDO {
    private String cookieName;
    private String sessionId;
    private String domain;
    private String expiredAt;

    public String getCookieName() {
        return cookieName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDomain() {
        return domain;
    }

    public String getExpiredAt() {
        return expiredAt;
    }
}
