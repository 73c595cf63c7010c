package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * A picked lotto ball and whether the draw hit it.
 */
public class VmLottoResultBall implements Keep {
    /**
     * Same two-digit form as VmLottoBall.ballNum.
     */
    public String ballNum;
    public boolean isCorrect;
}
