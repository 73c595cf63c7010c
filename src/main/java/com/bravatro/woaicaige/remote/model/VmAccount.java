package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * The user's account on the me page: name, avatar, PPB (in hundredths), compute ability and gold.
 */
public class VmAccount implements Keep {
    public String nickName;
    public String photoUrl;
    /**
     * In hundredths: 1234 means 12.34 PPB.
     */
    public int dec;
    public int hashRate;
    public int goldAmount;
}
