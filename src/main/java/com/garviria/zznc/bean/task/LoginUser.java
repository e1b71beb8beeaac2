/*
 * Keeps one login user in memory and in a private SharedPreferences file as Gson JSON. get() loads
 * it on the first call, or creates an empty user if nothing is stored. After that, setters change
 * only memory until save2local writes the whole object, and logout clears both memory and storage.
 */
package com.garviria.zznc.bean.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garviria.zznc.TxApp;
import com.google.gson.Gson;

/**
 * 登录用户，保存在本地，重启后仍在
 */
public class LoginUser {
    private static final String PREFERENCES = "login_user";
    private static final String KEY_USER = "user";

    private static LoginUser sInstance;

    private String token;
    private int id;
    private String avatar;
    private String intro;
    private String nickname;
    private int ttl;

    /**
     * Synchronized so two first calls cannot create two instances; later calls return the same
     * object without reading storage again.
     */
    public static synchronized LoginUser get() {
        if (sInstance == null) {
            String json = preferences().getString(KEY_USER, null);
            sInstance = json == null ? new LoginUser() : new Gson().fromJson(json, LoginUser.class);
        }
        return sInstance;
    }

    private static SharedPreferences preferences() {
        // Needs the application set by TxApp.onCreate, so it must not run before that.
        return TxApp.get().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * A stored user whose token is null or empty counts as logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * apply() writes in the background, but the instance from get() already holds the values, so
     * reads see them at once.
     */
    public void save2local() {
        preferences().edit().putString(KEY_USER, new Gson().toJson(this)).apply();
    }

    /**
     * Clears this same instance rather than replacing it, so references obtained earlier also see
     * the logged-out state.
     */
    public void logout() {
        token = null;
        id = 0;
        avatar = null;
        intro = null;
        nickname = null;
        ttl = 0;
        preferences().edit().remove(KEY_USER).apply();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
}
