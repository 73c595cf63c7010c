/*
 * Runs the task page inside the home container: each time the page becomes current it requests the
 * business list, hides the loading layout, draws the six song-stage reward bags and rebuilds the
 * task list. Tasks are grouped by state: tasks waiting to be claimed come first, then tasks to do,
 * then finished ones, and luck tasks go to the front of their group. A task in state 0 opens a
 * timed browser-reading page, and a task in state 1 claims its reward. Claiming a stage reward or
 * a task reward shows a reward overlay, and closing that overlay requests the data again so the
 * bags and the list show the new states.
 */
package com.bravatro.woaicaige.controller.homes;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base.helper.Toast;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.Call;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.base.HomeBase;
import com.bravatro.woaicaige.controller.task.BrowserReadTask;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderSong;
import com.bravatro.woaicaige.remote.model.VmBusinessList;
import com.bravatro.woaicaige.remote.model.VmResultInt;
import com.bravatro.woaicaige.song.adapter.TaskListAdapter;
import com.bravatro.woaicaige.song.dialog.OverlaySongAd;
import com.bravatro.woaicaige.utils.AnimateUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class HomeTask extends HomeBase {

    public RecyclerView vRecyclerView;
    /**
     * Merged list handed to the adapter; the same instance is cleared and refilled by
     * sortBusinessListData on every refresh, so it is shared with the adapter built from it.
     */
    public ArrayList<VmBusinessList.TaskListBean> taskListBeans = new ArrayList<>();
    public ArrayList<VmBusinessList.TaskListBean> goTaskBeans = new ArrayList<>();//去完成任务列表
    public ArrayList<VmBusinessList.TaskListBean> receiveTaskBeans = new ArrayList<>();//待领取任务列表
    public ArrayList<VmBusinessList.TaskListBean> finishTaskBeans = new ArrayList<>();//已完成任务列表
    public ArrayList<VmBusinessList.TaskListBean> testTaskBeans = new ArrayList<>();
    /**
     * Last response that carried a task list; it is set only when sortBusinessListData accepts a
     * response.
     */
    public VmBusinessList mVmBusinessList;
    public RelativeLayout vLoading;//加载控件布局
    /*歌曲领取背包*/
    public ImageView vBagOne, vBagTwo, vBagThree, vBagFour, vBagFive, vBagSix;
    /*歌曲领取背包关联的文本*/
    public TextView vNumOne, vNumTwo, vNumThree, vNumFour, vNumFive, vNumSix;
    /**
     * Labels of the six bags in order one to six, filled in onInit; index i must match
     * musicReward.list index i in renderNodeUI.
     */
    public ArrayList<TextView> mSongNodeNum=new ArrayList<>();
    /**
     * Bag images in the same order as mSongNodeNum, so one index selects the label and image of
     * one node.
     */
    public ArrayList<ImageView> mSongNodeImg=new ArrayList<>();
    /**
     * 创建任务页
     */
    public static HomeTask nevv(Home home) {
        // home is set here, before the page is opened, so that HomeBase code can reach the
        // container.
        HomeTask mHomeTask = new HomeTask();
        mHomeTask.home = home;
        return mHomeTask;
    }

    /**
     * 渲染歌曲领奖label和按钮
     */
    private void renderNodeUI(VmBusinessList businessList){
        // With no musicReward or an empty list, nothing is drawn and the bags keep whatever they
        // showed before.
        if (businessList.musicReward != null&&businessList.musicReward.list.size()>0) {
            for (int i=0;i<businessList.musicReward.list.size();i++) {
                VmBusinessList.MusicRewardListBean bean=businessList.musicReward.list.get(i);
                TextView numView=mSongNodeNum.get(i);
                ImageView imageView=mSongNodeImg.get(i);
                // The first five nodes are small bags labelled with their target, e.g. target 10
                // gives "10首"; index 5 is the big sixth bag, which shows progress instead.
                if(i<5){
                    numView.setText(bean.target+"首");
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Status is read when the click happens: 0 shows the not-yet-met
                            // toast, 1 claims the node reward, 2 shows the already-claimed toast,
                            // and any other value does nothing.
                            int type=bean.status;
                            if(type==0){
                               Toast.show("条件未满足，快去猜歌");
                            }else if(type==1){
                                getSongNodeReward(bean.id);
                                AnimateUtil.startShakeByPropertyAnim(imageView, 1, 1, 7, 1400);
                            }else if(type==2){
                                Toast.show("已经领取过");
                            }
                        }
                    });
                    // Statuses 0 and 1 both use the normal red image, but only a claimable status
                    // 1 shakes to draw attention; any other status turns the bag gray.
                    int status=bean.status;
                    if(status==0){
                        imageView.setImageResource(R.mipmap.song_stage_red_normal);
                    }else if(status==1){
                        imageView.setImageResource(R.mipmap.song_stage_red_normal);
                        AnimateUtil.startShakeByPropertyAnim(imageView, 1, 1, 7, 1400);
                    }else {
                        imageView.setImageResource(R.mipmap.song_stage_red_gray);
                    }
                }else if(i==5){
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int type=bean.status;
                            if(type==0){
                                Toast.show("条件未满足，快去猜歌");
                            }else if(type==1){
                                getSongNodeReward(bean.id);
                            }else if(type==2){
                                Toast.show("已经领取过");
                            }
                        }
                    });
                    // Shows overall progress against the last target, e.g. finishCount 23 and
                    // target 50 give "23/50".
                    numView.setText(businessList.musicReward.finishCount+"/"+bean.target);
                    int status=bean.status;
                    // The big bag stays normal while unclaimed (0 or 1) and does not shake; only
                    // other statuses gray it out.
                    if(status==0||status==1){
                        imageView.setImageResource(R.mipmap.song_stage_big_normal);
                    }else {
                        imageView.setImageResource(R.mipmap.song_stage_big_gray);
                    }
                }
            }
        }
    }

    /**
     * 请求歌曲领奖，对应节点
     */
    private void getSongNodeReward(int nodeId){
        LoaderSong.getInstance().getSongNodeReward(nodeId).subscribe(
                new ResponseObserver<VmResultInt>(disposable) {
                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                    }
                    @Override
                    public void onSuccess(VmResultInt response) {
                        // The overlay shows the result amount under the "刮刮卡" label; its Call does
                        // nothing, and the close callback reloads the data so the claimed node
                        // turns gray.
                        OverlaySongAd.show(HomeTask.this, response.result, "刮刮卡", 4, new Call() {
                            @Override
                            public void back() {
                            }
                        }).setCloseCall(
                                ()->{
                                    requestData();
                                }
                        );
                    }
                }
        );
    }

    /**
     * 请求数据
     */
    private void requestData() {
        LoaderSong.getInstance().getBusinessList().subscribe(
                new ResponseObserver<VmBusinessList>(disposable) {
                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                    }

                    @Override
                    public void onSuccess(VmBusinessList response) {
                        // The loading layout is hidden only on success; after a failure it stays
                        // visible until a later request succeeds.
                        vLoading.setVisibility(View.GONE);
                        renderNodeUI(response);
                        // Bags are drawn before the list is rebuilt; the list comes back in the
                        // order receive, go, finish.
                        ArrayList<VmBusinessList.TaskListBean> mList = sortBusinessListData(response);
                        // A new adapter is built on every refresh, and its listener is attached
                        // before it is set on the RecyclerView.
                        TaskListAdapter mTaskListAdapter=new TaskListAdapter(getActivity(),mList);
                        setTaskClick(mTaskListAdapter);
                        vRecyclerView.setAdapter(mTaskListAdapter);
                    }
                }
        );
    }

    /**
     * 任务回调和监听
     */
    private void setTaskClick(TaskListAdapter mAdapter){
        mAdapter.setOnTaskListener(new TaskListAdapter.BusinessTaskListener() {
            @Override
            public void businessClick(VmBusinessList.TaskListBean mTaskListBean) {
                // Only states 0 (go and do it) and 1 (claim) react to a click; a finished task in
                // state 2 is ignored.
                int type=mTaskListBean.state;
                if(type==0){
                    toBrowserTask(mTaskListBean);
                }else if(type==1){
                    getTaskReward(mTaskListBean.taskId);
                }
            }
        });
    }


    /**
     * 领取任务奖励
     */
    private void getTaskReward(int id) {
        // As with a song-stage reward, the list is requested again once the reward overlay is
        // closed, so the claimed task moves to the finished group.
        LoaderSong.getInstance().getBusinessReward(id).subscribe(
                new ResponseObserver<VmResultInt>(disposable) {
                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        // Unlike the stage-reward request, a failed task claim also shows the
                        // server's display message.
                        Toast.show(e.getDisplayMessage());
                    }
                    @Override
                    public void onSuccess(VmResultInt response) {
                        OverlaySongAd.show(HomeTask.this, response.result, "任务", 4, new Call() {
                            @Override
                            public void back() {
                            }
                        }).setCloseCall(() -> requestData());
                    }
                }
        );
    }

    /**
     * Splits response.taskList into receive, go and finish groups and joins them. For example,
     * tasks [A state 0, B state 1 luck, C state 0 luck, D state 2] give receive [B], go [C, A] and
     * finish [D], so the result is [B, C, A, D]. Because each luck task is inserted at index 0, a
     * later luck task ends up ahead of an earlier one. Returns null, leaving every list untouched,
     * when the response or its taskList is null.
     */
    private ArrayList<VmBusinessList.TaskListBean> sortBusinessListData(VmBusinessList response) {
        if (response != null && response.taskList != null) {
            mVmBusinessList = response;
            // The lists are kept between refreshes, so they must be emptied first or each reload
            // would append duplicate tasks.
            if (taskListBeans.size() > 0) {
                taskListBeans.clear();
            }
            if (goTaskBeans.size() > 0) {
                goTaskBeans.clear();
            }
            if (receiveTaskBeans.size() > 0) {
                receiveTaskBeans.clear();
            }
            if (finishTaskBeans.size() > 0) {
                finishTaskBeans.clear();
            }
            for (VmBusinessList.TaskListBean mTaskListBean : response.taskList) {
                // Each state is tested on its own; a task whose state is not 0, 1 or 2 is left out
                // of the result.
                if(mTaskListBean.state==0){
                    //去完成
                    if(mTaskListBean.luck){
                        goTaskBeans.add(0,mTaskListBean);
                    }else {
                        goTaskBeans.add(mTaskListBean);
                    }
                }
                if(mTaskListBean.state==1){
                    //待领取
                    if(mTaskListBean.luck){
                        receiveTaskBeans.add(0,mTaskListBean);
                    }else {
                        receiveTaskBeans.add(mTaskListBean);
                    }
                }
                if(mTaskListBean.state==2){
                    //已完成
                    if(mTaskListBean.luck){
                        finishTaskBeans.add(0,mTaskListBean);
                    }else {
                        finishTaskBeans.add(mTaskListBean);
                    }
                }
            }
            // Claimable tasks come first, then tasks to do, then finished ones.
            taskListBeans.addAll(receiveTaskBeans);
            taskListBeans.addAll(goTaskBeans);
            taskListBeans.addAll(finishTaskBeans);
            return taskListBeans;
        }
        return null;
    }

    private void toBrowserTask(VmBusinessList.TaskListBean mTaskListBean) {
        // The page URL, stay time, reward range and jump count all come straight from the task
        // bean.
        String url = mTaskListBean.h5Jump;
        int stayTime = mTaskListBean.time;
        // A stay time of 0 falls back to 60; any other value is passed through unchanged.
        open(BrowserReadTask.nevv(this, url,
                stayTime==0?60:stayTime,
                mTaskListBean.taskId,
                mTaskListBean.rewardMin,
                mTaskListBean.rewardMax,
                0,
                mTaskListBean.jumpTimes));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this page from EventBus.getDefault() so it is not kept after destruction.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public int layoutId() {
        return R.layout.home_task;
    }

    @Override
    public int viewId() {
        return R.id.home_task;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Views must be found here, before onResumeCurrent triggers requestData, which uses
        // vRecyclerView, vLoading and the node lists.
        vRecyclerView = findView(R.id.recyclerview);
        vLoading = findView(R.id.rl_loading);
        vLoading.setVisibility(View.VISIBLE);
        vBagOne=findView(R.id.iv_bag_one);
        vNumOne=findView(R.id.tv_song_num_one);
        vBagTwo=findView(R.id.iv_bag_two);
        vNumTwo=findView(R.id.tv_song_num_two);
        vBagThree=findView(R.id.iv_bag_three);
        vNumThree=findView(R.id.tv_song_num_three);
        vBagFour=findView(R.id.iv_bag_four);
        vNumFour=findView(R.id.tv_song_num_four);
        vBagFive=findView(R.id.iv_bag_five);
        vNumFive=findView(R.id.tv_song_num_five);
        vBagSix=findView(R.id.iv_bag_six);
        vNumSix=findView(R.id.tv_song_num_six);
        // The order of these adds fixes which bag draws which musicReward entry: entry 0 uses bag
        // one, and entry 5 uses bag six.
        mSongNodeNum.add(vNumOne);
        mSongNodeNum.add(vNumTwo);
        mSongNodeNum.add(vNumThree);
        mSongNodeNum.add(vNumFour);
        mSongNodeNum.add(vNumFive);
        mSongNodeNum.add(vNumSix);
        mSongNodeImg.add(vBagOne);
        mSongNodeImg.add(vBagTwo);
        mSongNodeImg.add(vBagThree);
        mSongNodeImg.add(vBagFour);
        mSongNodeImg.add(vBagFive);
        mSongNodeImg.add(vBagSix);
        // 获取LinearLayoutManager
        LinearLayoutManager mLinearLayoutManager=new LinearLayoutManager(getActivity());
        // The manager is attached first and its orientation is set afterwards; vertical is also
        // LinearLayoutManager's default.
        vRecyclerView.setLayoutManager(mLinearLayoutManager);
        //设置RecyclerView 布局方式为竖直布局
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    }


    @Override
    public void onPauseCurrent() {
        super.onPauseCurrent();
    }

    @Override
    public void onResumeCurrent() {
        super.onResumeCurrent();
        requestData();//每次可见时刷新列表
    }

}
