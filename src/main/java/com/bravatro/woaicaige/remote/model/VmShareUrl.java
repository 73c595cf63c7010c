package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * The user's share link (LoaderFarm.getShareUrl); its fields come with HShare.
 */
public class VmShareUrl implements Keep {
}
