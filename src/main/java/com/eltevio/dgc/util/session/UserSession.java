/*
 * Keeps the signed-in user's id, name, phone, session key and head image, plus language, remote
 * version and friend-request count, in the "user_session" preferences behind one lazily built
 * instance. getInstance builds it from the application context on the first call, and setSession
 * can replace it. Each setter commits at once, so a read right after sees the new value. The
 * connection type and the built-in app version are read live, not stored.
 */
package com.eltevio.dgc.util.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.eltevio.dgc.MainApplication;

import selnotia.fjrl.R;
import selnotia.util.NetUtil;

/**
 * The signed-in user and device state, kept in preferences so that a restart keeps the user.
 */
public class UserSession {
    private static UserSession instance;
    private final SharedPreferences prefs;

    private UserSession(Context context) {
        prefs = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads making the first call build only one instance.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession(MainApplication.getContext());
        }
        return instance;
    }

    private void put(String key, String value) {
        // commit writes synchronously, on the calling thread.
        prefs.edit().putString(key, value).commit();
    }

    /**
     * The user fields read as null when never set; location and address fall back to empty
     * strings.
     */
    public String getUid() { return prefs.getString("uid", null); }
    public void setUid(String uid) { put("uid", uid); }
    public String getUserName() { return prefs.getString("user_name", null); }
    public void setUserName(String name) { put("user_name", name); }
    public String getPhone() { return prefs.getString("phone", null); }
    public void setPhone(String phone) { put("phone", phone); }
    public String getSessionKey() { return prefs.getString("session_key", null); }
    public void setSessionKey(String key) { put("session_key", key); }
    public String getHeadUrl() { return prefs.getString("head_url", null); }
    public void setHeadUrl(String headUrl) { put("head_url", headUrl); }
    public String getGpsLng() { return prefs.getString("gps_lng", ""); }
    public String getGpsLat() { return prefs.getString("gps_lat", ""); }
    public String getAddress() { return prefs.getString("address", ""); }
    public String getChannelName() { return prefs.getString("channel_name", "频道"); }

    /** The signed-in user's id, or null when signed out. */
    public String getUser() {
        return getUid();
    }

    public UserSession getSession() {
        return this;
    }

    /** Makes the given session the current one. */
    public void setSession(UserSession session) {
        // Later getInstance calls return this session.
        instance = session;
    }

    public int getLanguageId() { return prefs.getInt("language_id", 0); }
    public void setLanguageId(int id) { prefs.edit().putInt("language_id", id).commit(); }

    public int getAppVersion() {
        // Parses the version string resource; a value that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(MainApplication.getContext().getString(R.string.version));
    }

    /**
     * Reads 0 until setRemoteAppVersion has stored a version.
     */
    public int getRemoteAppVersion() { return prefs.getInt("app_ver", 0); }
    public void setRemoteAppVersion(int version) { prefs.edit().putInt("app_ver", version).commit(); }
    public int getFriendRequestCount() { return prefs.getInt("freq_cnt", 0); }
    public void setFriendRequestCount(int count) { prefs.edit().putInt("freq_cnt", count).commit(); }

    /** "No" when offline, else "WIFI", "MOBILE" or "UnKnown". */
    public String getNetworkType() {
        int t = NetUtil.getNetworkType(MainApplication.getContext());
        // NetUtil's -1 is taken as no connection; the other values are matched against
        // ConnectivityManager's type constants.
        return t == -1 ? "No" : t == ConnectivityManager.TYPE_WIFI ? "WIFI"
                : t == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "UnKnown";
    }
}
