package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * The master an invite code names (LoaderInvite.getMasterInfo); its fields come with the page that reads them.
 */
public class VmMasterInfo implements Keep {
}
