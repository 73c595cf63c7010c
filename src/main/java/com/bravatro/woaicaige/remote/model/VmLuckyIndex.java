package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * The lucky-coin page (LoaderLucky.luckyIndex); its fields come with the page that reads them.
 */
public class VmLuckyIndex implements Keep {
}
