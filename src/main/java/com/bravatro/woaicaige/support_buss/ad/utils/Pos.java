package com.bravatro.woaicaige.support_buss.ad.utils;

/**
 * Ad positions: image ads in the 100s, video ads in the 200s (the SDK serves draw videos at even
 * positions, reward videos at odd ones).
 */
public class Pos {
    public static final int PAGE_ME_IMAGE = 101;
    public static final int STATIC_IMAGE = 102;
    /**
     * 201 and 203 are odd, so by the rule above they are reward videos.
     */
    public static final int VIDEO_TASK_VIDEO_OTHER = 201;
    public static final int VIDEO_TASK_VIDEO_BLESS_EMPTY = 203;
}
