package com.bravatro.woaicaige.views.overlay.ad.game_system_overlay;

/**
 * What OverlayGameSystemPro tells of one kind of game reward.
 */
public interface IGameOverlayStrategy {

    String title();

    /**
     * A value of "50" gives "+50祝福值".
     */
    default String reward(String value) {
        return "+" + value + "祝福值";
    }

    /** Seconds the dialog counts down (a speed-up still running); 0 for none. */
    default int countDown() {
        return 0;
    }
}
