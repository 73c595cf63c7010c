package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * A scratch card: the gold it pays and how many target pictures it holds.
 */
public class VmScratchCardInfo implements Keep {
    /**
     * Neither field is set here; an int a response leaves out reads 0.
     */
    public int amount;
    public int cardNum;
}
