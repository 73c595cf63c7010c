package com.bravatro.woaicaige.remote.model;

import com.android.base.helper.Json;
import com.android.base.helper.Pref;
import com.android.base.proguard.Keep;

/**
 * The common config (LoaderGold.common), remembered in Pref as JSON for the pages that read it.
 */
public class VmConf implements Keep {
    public boolean isShow;
    public boolean ttDrawAdClickChance;
    public int multiAdDistance;

    public static VmConf rememberedNN() {
        // With nothing saved, "{}" gives the defaults false, false and 0, never null.
        return Json.gson().fromJson(Pref.getString("conf", "{}"), VmConf.class);
    }

    public static void remember(VmConf conf) {
        // Replaces the whole saved config; fields not set here are stored at their defaults.
        Pref.edit().putString("conf", Json.gson().toJson(conf)).apply();
    }
}
