package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * The version check: force -1 means up to date, otherwise version can be had from url.
 */
public class VmCheckVersion implements Keep {
    public int force;
    public String version;
    public String url;
}
