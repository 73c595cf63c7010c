package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * The water-drop ranking (LoaderDrop.getDropRankList); its fields come with the page that reads them.
 */
public class VmDropRankList implements Keep {
}
