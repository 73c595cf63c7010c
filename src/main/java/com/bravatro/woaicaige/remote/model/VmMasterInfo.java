package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * The master an invite code names, bound by LoaderInvite.getMasterInfo.
 */
public class VmMasterInfo implements Keep {
    /**
     * Only the master's name is read from the response.
     */
    public String nickName;
}
