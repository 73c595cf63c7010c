/*
 * Lets the user pick six distinct numbers from a grid of 60 balls labelled "00" to "59", either by
 * tapping balls or with a random pick. selectedBall holds the picked labels in order and is shared
 * by the adapter's select callback, the random generator and the confirm button. The six slot
 * TextViews mirror that list. On confirm, the labels are joined with commas and posted. If the
 * post succeeds, the page closes and LottoMiddle opens.
 */
package com.bravatro.woaicaige.song.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Toast;
import com.android.base.net.exception.ApiException;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderSong;
import com.bravatro.woaicaige.remote.model.VmLottoBall;
import com.bravatro.woaicaige.remote.model.VmResultString;
import com.bravatro.woaicaige.song.adapter.LottoAdapter;

import java.util.ArrayList;
import java.util.Random;

/**
 * 填写幸运号码Page
 */
public class LottoFragment extends BaseFragment {

    public static final String TAG = "LottoFragment";
    /**
     * Filled in onInit with 60 balls whose labels are zero-padded to two digits.
     */
    public ArrayList<VmLottoBall> lottoData = new ArrayList<>();
    public RecyclerView vRecyclerView;
    public TextView vSelectOne;
    public TextView vSelectTwo;
    public TextView vSelectThree;
    public TextView vSelectFour;
    public TextView vSelectFive;
    public TextView vSelectSix;
    public ImageView vRandomChoose;
    public ImageView vChooseConfirm;
    /**
     * Ball labels in the order they were picked. Confirm requires at least six.
     */
    public ArrayList<String> selectedBall = new ArrayList<>();
    /**
     * The six slots in display order. generateRandomNum writes label j into slot j.
     */
    public ArrayList<TextView> mSelectTextViews = new ArrayList<>();
    public LottoAdapter lottoAdapter;

    @Override
    public int layoutId() {
        return R.layout.big_lotto_layout;
    }

    @Override
    public int viewId() {
        return R.id.rl_big_lotto;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onInit() {
        ImageView ivClose = findView(R.id.iv_close);
        ivClose.setOnClickListener(v -> close());
        vRecyclerView = findView(R.id.recyclerview);
        vSelectOne = findView(R.id.tv_select_one);
        vSelectTwo = findView(R.id.tv_select_two);
        vSelectThree = findView(R.id.tv_select_three);
        vSelectFour = findView(R.id.tv_select_four);
        vSelectFive = findView(R.id.tv_select_five);
        vSelectSix = findView(R.id.tv_select_six);
        mSelectTextViews.add(vSelectOne);
        mSelectTextViews.add(vSelectTwo);
        mSelectTextViews.add(vSelectThree);
        mSelectTextViews.add(vSelectFour);
        mSelectTextViews.add(vSelectFive);
        mSelectTextViews.add(vSelectSix);
        vRandomChoose = findView(R.id.iv_random_choose);
        vChooseConfirm = findView(R.id.iv_select_confirm);
        vRandomChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                randomChoose();
            }
        });

        vChooseConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With fewer than six picks, a toast is shown and nothing is posted.
                if(selectedBall.size()<6){
                    Toast.show("请选择完整的幸运号码");
                }else{
                    StringBuilder ballNum = new StringBuilder();
                    // A comma follows every label but the last. For example,
                    // ["03","17","42","08","55","21"] becomes "03,17,42,08,55,21".
                    for (int i = 0; i < selectedBall.size(); i++) {
                        if (i == selectedBall.size() - 1) {
                            ballNum.append(selectedBall.get(i));
                        } else {
                            ballNum.append(selectedBall.get(i));
                            ballNum.append(",");
                        }
                    }

                    Log.e(TAG, "====ballNum" + ballNum.toString());
                    Log.e(TAG, "====ballNum" + ballNum.toString());
                    postMyBallNum(ballNum.toString());
                }

            }
        });

        // Nine columns for 60 balls gives six full rows plus a seventh row of six.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 9);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        vRecyclerView.setLayoutManager(layoutManager);

        for (int i = 0; i < 60; i++) {
            VmLottoBall vmLottoBall = new VmLottoBall();
            vmLottoBall.ballNum = "";
            // Zero-pads values below 10, for example 7 becomes "07", so labels match the strings
            // built by generateRandomNum and the slot text compared in refreshSelectUI.
            if (i < 10) {
                vmLottoBall.ballNum = "0" + i;
            } else {
                vmLottoBall.ballNum = "" + i;
            }
            lottoData.add(vmLottoBall);
        }
        lottoAdapter = new LottoAdapter(getContext(), lottoData);

        // Must run after the adapter is created, because setBallCheckListener does nothing while
        // lottoAdapter is null.
        setBallCheckListener();
        vRecyclerView.setAdapter(lottoAdapter);
    }

    public static LottoFragment nev() {
        return new LottoFragment();
    }

    private void postMyBallNum(String ballNum) {
        LoaderSong.getInstance()
                .postMyBallNum(ballNum)
                .subscribe(new ResponseObserver<VmResultString>(disposable) {
                    @Override
                    public void onFailure(ApiException exception) {
                        super.onFailure(exception);
                        Toast.show(exception.getDisplayMessage());
                    }

                    @Override
                    public void onSuccess(VmResultString response) {
                        // This page is closed before the next one is opened, so going back does
                        // not return to the picker.
                        close();
                        open(LottoMiddle.nev());
                    }
                });
    }

    private void setBallCheckListener() {
        if (lottoAdapter != null) {
            lottoAdapter.setOnBallSelectListener(new LottoAdapter.onBallSelectListener() {
                @Override
                public void onSelectBall(VmLottoBall vmLottoBall, int position) {
                    refreshSelectUI(vmLottoBall);
                }
            });
        }
    }

    private void refreshSelectUI(VmLottoBall vmLottoBall) {
        // A select adds the label to the list. A deselect removes it by value, which uses String
        // equality and drops only the first match.
        if (vmLottoBall.isSelect) {
            selectedBall.add(vmLottoBall.ballNum);
        } else {
            selectedBall.remove(vmLottoBall.ballNum);
        }

        for (int i = 0; i < mSelectTextViews.size(); i++) {
            TextView selectTextView = mSelectTextViews.get(i);
            String textViewNum = selectTextView.getText().toString();
            // A selected label fills only the first empty slot and stops. A deselected label
            // clears every slot whose text matches it.
            if (vmLottoBall.isSelect && TextUtils.isEmpty(textViewNum)) {
                selectTextView.setBackgroundResource(R.mipmap.lotto_big_red);
                selectTextView.setText(vmLottoBall.ballNum);
                selectTextView.setTextColor(getColor(R.color.white));
                break;
            } else if (!vmLottoBall.isSelect) {
                if (textViewNum.equals(vmLottoBall.ballNum)) {
                    selectTextView.setBackgroundResource(R.mipmap.lotto_big_gray);
                    selectTextView.setText("");
                }
            }
        }
    }

    private void randomChoose() {
        // Any earlier picks, including ones tapped by hand, are discarded before the random draw.
        if(selectedBall!=null&&selectedBall.size()>0){
            selectedBall.clear();
        }
        generateRandomNum();

        for (VmLottoBall randomBall : lottoData) {
            randomBall.isSelect = false;
            // Each ball is reset, then marked selected only if its label was drawn, so balls from
            // earlier picks are cleared.
            for (String selectBall : selectedBall) {
                if (selectBall.equals(randomBall.ballNum)) {
                    randomBall.isSelect = true;
                }
            }
        }
        if(lottoAdapter!=null){
            // The adapter receives the updated flags and is fully redrawn.
            lottoAdapter.setRandomDatas(lottoData);
            lottoAdapter.notifyDataSetChanged();
        }
    }

    private void generateRandomNum() {
        Random randBall = new Random();
        // Draws from 0 to 59 until six distinct labels exist. A repeated draw is skipped and drawn
        // again.
        while (selectedBall.size() < 6) {
            int rand = randBall.nextInt(60);
            if (rand < 10) {
                if (!selectedBall.contains("0" + rand)) {
                    selectedBall.add("0" + rand);
                }
            } else {
                if (!selectedBall.contains("" + rand)) {
                    selectedBall.add("" + rand);
                }
            }
        }

        // Fills all six slots in draw order, overwriting any labels left from earlier picks.
        for (int j = 0; j < selectedBall.size(); j++) {
            TextView selectTextView = mSelectTextViews.get(j);
            selectTextView.setBackgroundResource(R.mipmap.lotto_big_red);
            selectTextView.setText(selectedBall.get(j));
            selectTextView.setTextColor(getColor(R.color.white));
        }
    }
}
