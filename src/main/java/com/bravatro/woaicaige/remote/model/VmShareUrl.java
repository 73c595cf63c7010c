package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * The user's share link (LoaderFarm.getShareUrl).
 */
public class VmShareUrl implements Keep {
    /**
     * Null until a response fills it in.
     */
    public String url;
}
