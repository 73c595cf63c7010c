package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

import java.util.List;

/**
 * A page of the user's PPB records (LoaderCredit.getDecList): the balance, the records older than
 * the lastTime asked for, newest first, and the lastTime to ask for the next page (0 at the end).
 */
public class VmDecInfo implements Keep {
    public int total;
    /**
     * Pass it back to get older records. Stop paging when it comes back 0.
     */
    public long lastTime;
    public List<Record> list;

    public static class Record implements Keep {
        public String desc;
        public int amount;
        public long time;
    }
}
