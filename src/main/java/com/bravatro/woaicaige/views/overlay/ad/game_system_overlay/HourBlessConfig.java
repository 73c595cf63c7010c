package com.bravatro.woaicaige.views.overlay.ad.game_system_overlay;

/**
 * 整点祝福: a video earns 祝福值.
 */
public class HourBlessConfig implements IGameOverlayStrategy {

    @Override
    public String title() {
        // Doubles as the page-view name and the video's name.
        return "整点祝福";
    }
}
