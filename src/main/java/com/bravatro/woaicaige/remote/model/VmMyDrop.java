package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * A page of the user's water-drop records (LoaderDrop.getMyDrops); its fields come with the page that reads them.
 */
public class VmMyDrop implements Keep {
}
