/*
 * A lazily loaded static User is the single source for the current user. login and logout keep it
 * in step with the "user" preference, and the query methods read through user().
 */
package com.bravatro.woaicaige.application;

import com.android.base.application.BaseApp;
import com.android.base.helper.Json;
import com.android.base.helper.Pref;
import com.android.base.utils.Str;

/**
 * The Application: keeps the signed-in user (Pref "user", as JSON).
 */
public class App extends BaseApp {

    private static User user;

    /**
     * A missing preference parses from "{}" into a User with null fields and false, so user()
     * never returns null.
     */
    public static User user() {
        if (user == null) {
            user = Json.gson().fromJson(Pref.getString("user", "{}"), User.class);
        }
        return user;
    }

    /**
     * Caches the user, then persists it with User.save.
     */
    public static void login(User u) {
        user = u;
        u.save();
    }

    public static String userId() {
        // A null user ID becomes "", so callers can concatenate the result safely.
        return Str.empty(user().userId) ? "" : user().userId;
    }

    public static boolean isAnonymous() {
        return Str.empty(user().wxCode);
    }

    public static boolean isRestrict() {
        return user().restrict;
    }

    /**
     * Clearing the cache makes the next user() parse "{}" again, which is a user that isAnonymous.
     * commit writes the removal synchronously.
     */
    public static void logout() {
        user = null;
        Pref.edit().remove("user").commit();
    }
}
