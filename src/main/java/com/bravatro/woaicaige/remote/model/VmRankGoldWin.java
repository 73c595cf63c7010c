package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * The user's ranking reward (LoaderDrop.getRankReward); its fields come with the page that reads them.
 */
public class VmRankGoldWin implements Keep {
}
