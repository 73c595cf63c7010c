package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * A lotto ball to pick ("00" to "59").
 */
public class VmLottoBall implements Keep {
    /**
     * Always two digits, "05" not "5", the form postMyBallNum joins.
     */
    public String ballNum;
    public boolean isSelect;
}
