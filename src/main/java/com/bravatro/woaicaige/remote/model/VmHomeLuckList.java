package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

import java.util.ArrayList;

/**
 * The lucky page: scratch cards left, the ones opened after a video, and ms until the lotto draw.
 */
public class VmHomeLuckList implements Keep {
    public ArrayList<ScratchFeed> feed;
    public ArrayList<Integer> adArr;
    /**
     * Milliseconds in an int, so at most about 24.8 days (2147483647 ms).
     */
    public int openTime;

    public static class ScratchFeed implements Keep {
        public int index;
        public String desc;
        public String url;
    }
}
