/*
 * Shows the lotto number balls in a grid and lets the user pick up to six of them. Each ball's
 * selection lives in its model's isSelect flag, and selectedBall mirrors the picked ball numbers.
 * Binding both paints a ball and adds any selected ball to selectedBall. A click toggles the flag,
 * repaints that one view in place and then tells the listener. New data comes in through
 * setRandomDatas.
 */
package com.bravatro.woaicaige.song.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base.helper.Toast;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.remote.model.VmLottoBall;

import java.util.ArrayList;

public class LottoAdapter extends RecyclerView.Adapter {

    public final Context mContext;
    public LayoutInflater inflater;
    public ArrayList<VmLottoBall> mLottoDatas;
    /**
     * Holds ball numbers, not positions. The contains checks keep each number in it once, however
     * often a ball is rebound or clicked. Its size is what the six-ball limit counts.
     */
    public ArrayList<String> selectedBall = new ArrayList<>();
    public onBallSelectListener mListener;

    public LottoAdapter(Context context, ArrayList<VmLottoBall> datas) {
        mContext = context;
        mLottoDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null: there is no null check here, unlike the middle adapter.
        return mLottoDatas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VmLottoBall lottoBall = mLottoDatas.get(position);
        TextView vLottoNum = ((LottoNumHolder) holder).vLottoNum;
        vLottoNum.setText(lottoBall.ballNum);

        if (lottoBall.isSelect) {
            vLottoNum.setBackgroundResource(R.mipmap.lotto_small_red_bg);
            vLottoNum.setTextColor(mContext.getResources().getColor(R.color.white));
            // Rebuilds the selection from the model flags, so after setRandomDatas clears the
            // list, binding the new balls refills it.
            if (!selectedBall.contains(lottoBall.ballNum)) {
                selectedBall.add(lottoBall.ballNum);
            }

        } else {
            vLottoNum.setTextColor(mContext.getResources().getColor(R.color.color_040659));
            vLottoNum.setBackgroundResource(R.mipmap.lotto_num_bg);
        }

        vLottoNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is updated directly, without a notify call, so the rest of the list is
                // not rebound on each click.
                if (lottoBall.isSelect) {
                    lottoBall.isSelect = false;
                    vLottoNum.setTextColor(mContext.getResources().getColor(R.color.color_040659));
                    vLottoNum.setBackgroundResource(R.mipmap.lotto_num_bg);
                    // remove(Object) takes out the entry equal to this ball number.
                    selectedBall.remove(lottoBall.ballNum);
                } else {
                    // at most six balls may be selected
                    if (selectedBall.size() >= 6) {
                        Toast.show("最多选中6位数");
                        return;
                    }
                    lottoBall.isSelect = true;
                    vLottoNum.setBackgroundResource(R.mipmap.lotto_small_red_bg);
                    vLottoNum.setTextColor(mContext.getResources().getColor(R.color.white));
                    if (!selectedBall.contains(lottoBall.ballNum)) {
                        selectedBall.add(lottoBall.ballNum);
                    }
                }

                if (mListener != null) {
                    // Passes the position this holder was bound at, and the flag after the toggle.
                    mListener.onSelectBall(lottoBall, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lotto_item_layout, parent, false);
        return new LottoNumHolder(view);
    }

    public void setOnBallSelectListener(onBallSelectListener listener) {
        mListener = listener;
    }

    public void setRandomDatas(ArrayList<VmLottoBall> datas) {
        // Clears the old picks so they do not count against the limit for the new balls. The
        // method does not notify, so the caller must refresh the list for the new data to show.
        if (selectedBall != null && selectedBall.size() > 0) {
            selectedBall.clear();
        }
        mLottoDatas = datas;
    }

    public interface onBallSelectListener {

        void onSelectBall(VmLottoBall item, int position);
    }


    public static class LottoNumHolder extends RecyclerView.ViewHolder {
        public final TextView vLottoNum;

        public LottoNumHolder(@NonNull View itemView) {
            super(itemView);
            vLottoNum = itemView.findViewById(R.id.tv_lotto_num);
        }
    }
}
