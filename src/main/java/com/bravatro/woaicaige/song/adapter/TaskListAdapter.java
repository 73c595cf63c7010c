/*
 * Lists business tasks with a title, description, reward range and an action button. On each bind
 * it parses the task's extra JSON into the time, inner and jumpTimes fields, and it shows the
 * state as one of three button images. A button tap hands the whole task, parsed fields included,
 * to the listener, which the caller sets through setOnTaskListener.
 */
package com.bravatro.woaicaige.song.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.remote.model.VmBusinessList;
import com.bravatro.woaicaige.utils.AnimateUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class TaskListAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public ArrayList<VmBusinessList.TaskListBean> mTaskListBeans;

    public BusinessTaskListener mListener;

    public TaskListAdapter(Context context, ArrayList<VmBusinessList.TaskListBean> beans) {
        mTaskListBeans = beans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mTaskListBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VmBusinessList.TaskListBean taskListBean = mTaskListBeans.get(position);
        // A null item leaves the recycled row showing whatever it held before.
        if (taskListBean == null) return;
        try {
            JSONObject objExtra = new JSONObject(taskListBean.extra);
            // Missing keys fall back to defaults: time 60, inner true and jumpTimes 0. For
            // example, an extra of {"time":30} gives time 30, inner true and jumpTimes 0.
            int time = objExtra.has("time") ? (int) objExtra.opt("time") : 60;
            boolean inner = objExtra.has("inner") ? (boolean) objExtra.opt("inner") : true;
            int jumpTimes = objExtra.has("jumpTimes") ? (int) objExtra.opt("jumpTimes") : 0;

            // The assignments run only after all three reads succeed. A malformed or null extra,
            // or a value of the wrong type (such as "time":"30"), lands in the catch and leaves
            // all three fields as they were.
            taskListBean.time = time;
            taskListBean.inner = inner;
            taskListBean.jumpTimes = jumpTimes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        TaskNormalHolder mHolder = (TaskNormalHolder) holder;
        mHolder.vTitle.setText(taskListBean.title);
        mHolder.vDesc.setText(taskListBean.desc);
        // Joins the bounds with a dash: a rewardMin of 10 and a rewardMax of 50 show as "10-50".
        String energyRange = taskListBean.rewardMin + "-" + taskListBean.rewardMax;
        mHolder.vEnergyValue.setText(energyRange);

        mHolder.vGoTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The bean was filled by the parse above, so the listener sees the parsed
                    // fields.
                    mListener.businessClick(taskListBean);
                }
            }
        });

        // State 0 shows the go button, 1 the claim button with a shake, and 2 the finished button.
        // Any other value leaves the image from the row's earlier bind.
        switch (taskListBean.state) {
            case 0:
                mHolder.vGoTask.setImageResource(R.mipmap.luck_task_go_btn);
                break;
            case 1:
                mHolder.vGoTask.setImageResource(R.mipmap.task_get_btn);
                // Shakes the claim button to draw attention to it. The numbers are passed to
                // AnimateUtil as given.
                AnimateUtil.startShakeByPropertyAnim(mHolder.vGoTask, 1.0f, 1.0F, 7.0f, 1400L);
                break;
            case 2:
                mHolder.vGoTask.setImageResource(R.mipmap.task_finish_btn);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.task_normal_list_item, parent, false);
        return new TaskNormalHolder(view);
    }

    public void setOnTaskListener(BusinessTaskListener listener) {
        mListener = listener;
    }

    public interface BusinessTaskListener {

        void businessClick(VmBusinessList.TaskListBean taskListBean);
    }

    public static class TaskNormalHolder extends RecyclerView.ViewHolder {

        public TextView vTitle;
        public TextView vDesc;
        public TextView vEnergyValue;
        public ImageView vGoTask;

        public TaskNormalHolder(@NonNull View itemView) {
            super(itemView);
            vTitle = itemView.findViewById(R.id.tv_title);
            vDesc = itemView.findViewById(R.id.tv_desc);
            vEnergyValue = itemView.findViewById(R.id.tv_energy_value);
            vGoTask = itemView.findViewById(R.id.iv_go_task);
        }
    }
}
