package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * The invite page: the user's master, null while none is bound.
 */
public class VmInvitePage implements Keep {
    public Master myMaster;

    public static class Master implements Keep {
    }
}
