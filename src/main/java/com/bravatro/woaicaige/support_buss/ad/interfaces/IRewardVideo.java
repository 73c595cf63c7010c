package com.bravatro.woaicaige.support_buss.ad.interfaces;

/**
 * Told when a video ad has been watched far enough to earn its reward.
 */
public interface IRewardVideo {
    /**
     * The callers report the view and grant their reward here.
     */
    void videoComplete();
}
