/*
 * Keeps the session id in a static field backed by the default SharedPreferences. Reads fall back
 * to preferences only while the cached value is null.
 */
package com.braratra.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AsyncPersistence {

    private static String sessionId;

    /**
     * 1000 * 60 * 45 ms is 45 minutes.
     */
    private static final long timestampTimeout = 1000 * 60 * 45;

    private static final String sessionIdSharedPreferenceKey = "AsyncPersistenceSessionId";

    public static String getSessionId(Context context) {
        // If preferences also have no value, the cache stays null and preferences are read again
        // on the next call. A null context just returns the cache.
        if (sessionId == null) {
            if (context != null) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                sessionId = sp.getString(sessionIdSharedPreferenceKey, null);
            }
        }

        return sessionId;
    }

    public static void setSessionId(Context context, String sessionId) {
        // Memory is updated even with a null context, so later reads see the value although it was
        // not persisted.
        AsyncPersistence.sessionId = sessionId;
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(sessionIdSharedPreferenceKey, sessionId);
            edit.apply();
        }
    }

}
