package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

import java.util.List;

/**
 * The lotto round: the groups picked ("01,02,…"), the drawn numbers, the reward (-1 before the
 * draw) and ms until the draw.
 */
public class VmLottoOpen implements Keep {
    /**
     * Field names are the JSON keys, so renaming lottoNumers breaks parsing.
     */
    public List<String> lottoNumers;
    public List<String> correctNumbers;
    public int reward;
    public int openTime;
}
