package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * A lucky-coin award (LoaderLucky.luckyMessage); its fields come with the page that reads them.
 */
public class VmLuckyInfo implements Keep {
}
