package com.bravatro.woaicaige.views.overlay.ad.game_system_overlay;

/**
 * 祝福值不足: a video earns 祝福值.
 */
public class BlessIsNotEnoughConfig implements IGameOverlayStrategy {

    @Override
    public String title() {
        // Also the page-view name and the video's name in logs.
        return "祝福值不足";
    }
}
