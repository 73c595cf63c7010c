package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

import java.util.ArrayList;

/**
 * The task page: the tasks and the song-stage rewards.
 */
public class VmBusinessList implements Keep {
    public ArrayList<TaskListBean> taskList;
    public MusicReward musicReward;

    /**
     * A task; state 0 to do, 1 reward to claim, 2 done. extra is JSON with time, inner, jumpTimes.
     */
    public static class TaskListBean implements Keep {
        public int taskId;
        public String title;
        public String desc;
        public int state;
        public boolean luck;
        public String h5Jump;
        public int rewardMin;
        public int rewardMax;
        public String extra;
        public int time;
        public boolean inner;
        public int jumpTimes;
    }

    /**
     * Songs guessed so far and the stages they unlock.
     */
    public static class MusicReward implements Keep {
        /**
         * Compared with each stage's target: with 7 guessed, a stage of target 5 is reached and
         * one of 10 is not.
         */
        public int finishCount;
        public ArrayList<MusicRewardListBean> list;
    }

    /**
     * A stage: songs it needs; status 0 not reached, 1 to claim, 2 claimed.
     */
    public static class MusicRewardListBean implements Keep {
        public int id;
        public int target;
        public int status;
    }
}
