package com.bravatro.woaicaige.views.overlay.ad.game_system_overlay;

/**
 * 加速收益: a video speeds up the income; the speed-up still running counts down.
 */
public class SpeedIncomeConfig implements IGameOverlayStrategy {

    /**
     * Seconds left of the running speed-up; 0 until setCountDownTime is called.
     */
    public int countDownTime;

    /** The seconds left of the running speed-up, as the page sends them. */
    public void setCountDownTime(String seconds) {
        countDownTime = Integer.parseInt(seconds);
    }

    @Override
    public String title() {
        return "加速收益";
    }

    @Override
    public String reward(String value) {
        return "收益加速" + value + "倍";
    }

    @Override
    public int countDown() {
        return countDownTime;
    }
}
