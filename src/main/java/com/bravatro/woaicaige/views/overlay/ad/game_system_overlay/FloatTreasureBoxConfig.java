package com.bravatro.woaicaige.views.overlay.ad.game_system_overlay;

/**
 * 漂浮宝箱: a video earns 祝福值.
 */
public class FloatTreasureBoxConfig implements IGameOverlayStrategy {

    @Override
    public String title() {
        // The same text titles the dialog, names the page view, and names the video.
        return "漂浮宝箱";
    }
}
