/*
 * Holds process-wide state: the Application instance captured in onCreate, a lazily created
 * Session whose access key lives in Pref, and the current User, lazily loaded from the cache on
 * first use. A user with no token is a guest, and release drops both cached objects so the next
 * call rebuilds them.
 */
package com.ch.bubuduo.application;

import android.app.Application;

import com.android.base.helper.Pref;
import com.android.base.util.StringUtil;
import com.ch.bubuduo.model.User;

/**
 * 应用：访问密钥与当前用户（登录前为游客）
 */
public class App extends Application {
    private static App instance;
    private static Session session;
    private static User user;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App instance() {
        return instance;
    }

    public static Session session() {
        if (session == null) {
            session = new Session();
        }
        return session;
    }

    public static User user() {
        if (user == null) {
            user = User.load();
        }
        return user;
    }

    /**
     * newUser must be non-null because it is saved at once; the session and its access key are
     * left untouched.
     */
    public static void setUser(User newUser) {
        user = newUser;
        user.save();
    }

    public static String userId() {
        return user().id;
    }

    public static boolean isGuest() {
        // A User newly made by load has a null token, so it counts as a guest until login sets
        // one.
        return StringUtil.isEmpty(user().getToken());
    }

    public static void release() {
        session = null;
        user = null;
    }

    public static class Session {
        public String getAccessKey() {
            return Pref.getString("access_key");
        }

        public void setAccessKey(String accessKey) {
            Pref.edit().putString("access_key", accessKey).apply();
        }
    }
}
