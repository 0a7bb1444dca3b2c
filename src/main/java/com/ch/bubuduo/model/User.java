/*
 * Record of the current user, read from and written to CacheHelper: load returns the cached user
 * or an empty one, and the id, nickname and avatar setters save right after each change. The bind
 * methods copy fields into views and return this so calls chain.
 */
package com.ch.bubuduo.model;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.helper.CacheHelper;
import com.ch.bubuduo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 当前用户，保存在本地缓存
 */
public class User {
    public String token;
    public String baseKey;
    public String id;
    public String nickname;
    public String avatar;

    public static User load() {
        User user = CacheHelper.instance().get(User.class);
        return user == null ? new User() : user;
    }

    public void save() {
        CacheHelper.instance().save(this);
    }

    public String getToken() {
        return token;
    }

    public String getBaseKey() {
        return baseKey;
    }

    public User setId(String id) {
        this.id = id;
        save();
        return this;
    }

    public User setNickname(String nickname) {
        this.nickname = nickname;
        save();
        return this;
    }

    public User setAvatar(String avatar) {
        this.avatar = avatar;
        save();
        return this;
    }

    public User bindAvatar(ImageView view) {
        // If loading the avatar fails, Glide shows the default avatar drawable instead.
        Glide.with(view).load(avatar).apply(RequestOptions.errorOf(view.getContext().getDrawable(R.mipmap.default_avatar))).into(view);
        return this;
    }

    public User bindNickname(TextView view) {
        view.setText(nickname);
        return this;
    }

    public User bindId(TextView view) {
        view.setText(id);
        return this;
    }
}
