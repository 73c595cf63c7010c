package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * A page of the user's PPB records (LoaderCredit.getDecList); its fields come with DecPage.
 */
public class VmDecInfo implements Keep {
}
