/*
 * The fields map straight to JSON through Gson and are kept under the "user" preference. Setters
 * persist each change at once. The render methods fill views from the fields; renderId reads App's
 * cached user instead of this object.
 */
package com.bravatro.woaicaige.application;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.helper.Json;
import com.android.base.helper.Pref;
import com.android.base.proguard.Keep;
import com.android.base.utils.Str;
import com.bumptech.glide.Glide;

/**
 * The signed-in user as the WeChat login hands it over; App keeps it.
 */
public class User implements Keep {

    public String userId;
    public String nickName;
    public String photoUrl;
    public String mobile;
    public String wxCode;
    public String accessKey;
    /**
     * Returned by App.isRestrict; Gson leaves it false when the JSON lacks it.
     */
    public boolean restrict;

    public String getMobile() {
        return mobile;
    }

    public String getWxCode() {
        return wxCode;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Each setter saves at once, so the stored copy never lags behind this object.
     */
    public User setNickName(String nickName) {
        this.nickName = nickName;
        save();
        return this;
    }

    public User setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        save();
        return this;
    }

    /**
     * Serializes every field to JSON under "user". apply writes in the background, and App.user()
     * keeps the in-memory copy meanwhile.
     */
    void save() {
        Pref.edit().putString("user", Json.gson().toJson(this)).apply();
    }

    public User renderAvatar(ImageView view) {
        // With no photo URL the view keeps whatever image it already had.
        if (Str.notEmpty(photoUrl)) {
            Glide.with(view).load(photoUrl).circleCrop().into(view);
        }
        return this;
    }

    public User renderNickname(TextView view) {
        view.setText(nickName);
        return this;
    }

    public User renderId(TextView view) {
        // Uses App.userId(), so a null ID shows as "ID：".
        view.setText("ID：" + App.userId());
        return this;
    }
}
