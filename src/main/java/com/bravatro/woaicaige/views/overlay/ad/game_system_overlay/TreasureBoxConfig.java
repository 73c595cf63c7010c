package com.bravatro.woaicaige.views.overlay.ad.game_system_overlay;

/**
 * 宝箱: a video earns 祝福值.
 */
public class TreasureBoxConfig implements IGameOverlayStrategy {

    @Override
    public String title() {
        return "开宝箱";
    }
}
