package com.bravatro.woaicaige.song.utils;

import com.bravatro.woaicaige.support_buss.ad.utils.Pos;

/**
 * The ad positions of the song game's pages and overlays.
 */
public class AdPosId {
    /**
     * A video position of its own; the two image positions reuse Pos.
     */
    public static final int VIDEO_TASK = 204;
    public static final int PAGE_ME_IMAGE = Pos.PAGE_ME_IMAGE;
    public static final int STATIC_IMAGE = Pos.STATIC_IMAGE;
}
