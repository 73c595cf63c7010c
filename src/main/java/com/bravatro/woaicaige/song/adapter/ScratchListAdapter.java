/*
 * Lists scratch cards, each with a description and a cover image loaded by Glide with rounded
 * corners. Taps on a whole row go to an optional listener, together with the card and its
 * position. The list reference is fixed at construction, so changes go into that same list and the
 * caller must notify the adapter.
 */
package com.bravatro.woaicaige.song.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base.helper.Ui;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.remote.model.VmHomeLuckList;

import java.util.ArrayList;

public class ScratchListAdapter extends RecyclerView.Adapter {
    public final Context mContext;
    public LayoutInflater inflater;
    /**
     * Final, so the adapter always reads the list it was built with. Items added or removed
     * elsewhere show only after a notify call.
     */
    public final ArrayList<VmHomeLuckList.ScratchFeed> mCardDatas;
    public onItemClickListener mListener;

    public ScratchListAdapter(Context context, ArrayList<VmHomeLuckList.ScratchFeed> datas) {
        mContext = context;
        mCardDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mCardDatas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VmHomeLuckList.ScratchFeed scratchFeed = mCardDatas.get(position);
        ScratchListHolder viewHolder = ((ScratchListHolder) holder);
        viewHolder.vNoteNum.setText(scratchFeed.desc);

        // With an empty url a recycled holder's earlier cover is cleared.
        if (!TextUtils.isEmpty(scratchFeed.url)) {
            // The corner radius is 8 dp, turned into pixels for the current screen density by
            // Ui.dip2px.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(Ui.dip2px(8)));
            // The corners apply to this load only, not to the context's other loads.
            Glide.with(mContext)
                    .load(scratchFeed.url)
                    .apply(options)
                    .into(viewHolder.vCardCover);
        } else {
            Glide.with(mContext).clear(viewHolder.vCardCover);
        }

        // A new listener is set on every bind, so a recycled row reports the card it now shows,
        // not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Nothing happens on a tap until setOnItemClickListener has been called.
                    mListener.onClick(scratchFeed,position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.scratch_list_item_layout, parent, false);
        return new ScratchListHolder(itemView);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The callback gets the card object itself along with its bind position.
     */
    public interface onItemClickListener {

        void onClick(VmHomeLuckList.ScratchFeed item, int position);
    }

    public static class ScratchListHolder extends RecyclerView.ViewHolder {

        public final TextView vNoteNum;
        public final ImageView vCardCover;

        public ScratchListHolder(@NonNull View itemView) {
            super(itemView);
            vNoteNum = itemView.findViewById(R.id.tv_song_num);
            vCardCover = itemView.findViewById(R.id.iv_card_cover);
        }
    }
}
