package com.bravatro.woaicaige.views.overlay.ad.game_system_overlay;

/**
 * 离线收益: a video earns 祝福值.
 */
public class OfflineConfig implements IGameOverlayStrategy {

    @Override
    public String title() {
        // Also used as the page-view name and the video's name.
        return "离线收益";
    }
}
