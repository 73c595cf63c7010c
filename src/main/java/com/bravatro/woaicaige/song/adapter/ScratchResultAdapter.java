/*
 * Shows the scratch result as a row of images. Each item is an Integer drawable resource id that
 * is placed straight into the holder's ImageView. setRandomDatas swaps in a new list of ids and
 * rebinds every row.
 */
package com.bravatro.woaicaige.song.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.woaicaige.R;

import java.util.ArrayList;

public class ScratchResultAdapter extends RecyclerView.Adapter {
    public final Context mContext;
    public LayoutInflater inflater;
    /**
     * Each element is a drawable resource id. A null element would fail on unboxing in
     * onBindViewHolder.
     */
    public ArrayList<Integer> mScratchResultDatas;

    public ScratchResultAdapter(Context context, ArrayList<Integer> datas) {
        mContext = context;
        mScratchResultDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null from the constructor or setRandomDatas.
        return mScratchResultDatas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int res = mScratchResultDatas.get(position);
        ScratchResultHolder resultHolder = ((ScratchResultHolder)holder);
        // Sets the image synchronously from resources, with no loader, so no earlier image can
        // linger in a recycled row.
        resultHolder.vCardImg.setImageResource(res);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.scratch_result_item_layout, parent, false);
        return new ScratchResultHolder(itemView);
    }

    public void setRandomDatas(ArrayList<Integer> scratchResultDatas) {
        mScratchResultDatas = scratchResultDatas;
        // Rebinds every row, since each id may change.
        notifyDataSetChanged();
    }


    public static class ScratchResultHolder extends RecyclerView.ViewHolder {

        public final ImageView vCardImg;

        public ScratchResultHolder(@NonNull View itemView) {
            super(itemView);
            vCardImg = itemView.findViewById(R.id.iv_card_img);
        }
    }
}
