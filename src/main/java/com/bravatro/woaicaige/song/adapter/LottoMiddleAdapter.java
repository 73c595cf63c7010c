/*
 * Shows the result balls, marking each as a hit or a miss. The data may be unset at first: the
 * count is zero until setLottoData supplies a list and refreshes the view. Each bind sets only the
 * number and the background, chosen by the ball's isCorrect flag.
 */
package com.bravatro.woaicaige.song.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.remote.model.VmLottoResultBall;

import java.util.ArrayList;

public class LottoMiddleAdapter extends RecyclerView.Adapter {

    public final Context mContext;
    public LayoutInflater inflater;
    public ArrayList<VmLottoResultBall> mLottoDatas;

    public LottoMiddleAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any result exists.
        return mLottoDatas != null ? mLottoDatas.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VmLottoResultBall resultBall = mLottoDatas.get(position);
        LottoNumHolder lottoNumHolder = (LottoNumHolder) holder;
        lottoNumHolder.vLottoNum.setText(resultBall.ballNum);
        // The red background marks a correct ball and gray marks any other. The text color is left
        // as the layout sets it.
        if (resultBall.isCorrect) {
            lottoNumHolder.vLottoNum.setBackgroundResource(R.mipmap.lotto_small_red_bg);
        } else {
            lottoNumHolder.vLottoNum.setBackgroundResource(R.mipmap.lotto_result_gray_ball_bg);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lotto_middle_item_layout, parent, false);
        return new LottoNumHolder(view);
    }

    public void setLottoData(ArrayList<VmLottoResultBall> list) {
        mLottoDatas = list;
        // Rebinds every row, since the whole list may differ from the old one.
        notifyDataSetChanged();
    }

    public static class LottoNumHolder extends RecyclerView.ViewHolder {

        public final TextView vLottoNum;

        public LottoNumHolder(@NonNull View itemView) {
            super(itemView);
            vLottoNum = itemView.findViewById(R.id.tv_middle_lotto_num);
        }
    }
}
