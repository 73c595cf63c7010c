package com.bravatro.woaicaige.song.model;

import com.android.base.proguard.Keep;

/**
 * The profile page's user: id, name and avatar.
 */
public class VmAccountInfo implements Keep {
    /**
     * Each field is null until a response fills it in.
     */
    public String userId;
    public String nickName;
    public String photoUrl;
}
