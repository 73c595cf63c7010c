/*
 * Scratch-card page for the card given to nev. onInit loads a static image ad, prepares the image
 * lists and an adapter backed by randomResult, then fetches the card info. On success it shows the
 * gold and card counts and fills six result cells: cardNum copies of one randomly chosen
 * highlighted image, padded with random gray images, in shuffled order. Finishing the scratch
 * posts the reward; a win shows an overlay whose action requests a doubled reward, and either way
 * the overlay's buttons close the page. While the user scratches, a guide-hand animation is
 * scheduled and cancelled around erase start and stop.
 */
package com.bravatro.woaicaige.song.fragment;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base.application.BaseApp;
import com.android.base.controller.BaseFragment;
import com.android.base.helper.Toast;
import com.android.base.helper.Ui;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.Call;
import com.coohua.adsdkgroup.loader.ResponseObserver;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.remote.loader.LoaderSong;
import com.bravatro.woaicaige.remote.model.VmResultInt;
import com.bravatro.woaicaige.remote.model.VmScratchCardInfo;
import com.bravatro.woaicaige.song.adapter.ScratchResultAdapter;
import com.bravatro.woaicaige.song.dialog.OverlayCardRule;
import com.bravatro.woaicaige.song.dialog.OverlaySongAd;
import com.bravatro.woaicaige.song.utils.AdPosId;
import com.bravatro.woaicaige.support_buss.ad.base.AdImage;
import com.bravatro.woaicaige.utils.AnimateUtil;
import com.bravatro.woaicaige.views.view.ScratchView;
import com.bravatro.woaicaige.views.view.StrokeTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * 刮刮卡
 */
public class ScratchCard extends BaseFragment {
    public RecyclerView vRecyclerView;
    public View vQuestion;
    public StrokeTextView vGoldNum;
    public ScratchView vScratchView;
    public ImageView vGuiderHand;
    public TextView vCardNum;
    public ImageView vTargetImg;
    public ScratchResultAdapter scratchResultAdapter;
    public Integer targetImgId;
    /**
     * Set only through nev. It identifies the card in both getCardMessage and postCardReward.
     */
    public int cardId;
    public Animator guideAnimator;
    public ViewGroup vStaticImageAd;
    public ViewGroup vStaticImageAdContainer;
    public AdImage adImage;

    /**
     * Requests the doubled reward and shows it in an overlay. Both the overlay action and its
     * close button close the page, so this is the last step of the flow. Failures are only passed
     * to the base observer.
     */
    private void doubleReward() {
        LoaderSong.getInstance().getAdDoubleReward()
                .subscribe(new ResponseObserver<VmResultInt>(disposable) {

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }

                    @Override
                    public void onSuccess(VmResultInt vmResultInt) {
                        OverlaySongAd.show(ScratchCard.this, vmResultInt.result,
                                "刮刮卡", 2, new Call() {
                                    @Override
                                    public void back() {
                                        ScratchCard.this.close();
                                    }
                                }).setCloseCall(new Call() {
                            @Override
                            public void back() {
                                ScratchCard.this.close();
                            }
                        });
                    }
                });
    }

    /**
     * The ad width is the screen width converted to dp minus 40, with a height of 280. On error
     * both ad views are hidden; on success the outer container is shown.
     */
    private void loadStaticImageAd() {
        int screenWidth = Ui.getScreenWidth();
         adImage = AdImage.with(
                this,
                "刮刮卡_静态图", 0,
                vStaticImageAd,
                AdPosId.PAGE_ME_IMAGE,
                Ui.px2dip(BaseApp.instance().getResources(), screenWidth) - 40,
                280)
                .errorCall(error -> Ui.hide(vStaticImageAd, vStaticImageAdContainer))
                .successCall(data -> {
                    Ui.show(vStaticImageAdContainer);
                }).load();
    }

    /**
     * Fifteen highlighted images; randomImgs picks the target from these by index.
     */
    public Integer[] lightArray = new Integer[]{
            R.mipmap.c_1,
            R.mipmap.c_2,
            R.mipmap.c_3,
            R.mipmap.c_4,
            R.mipmap.c_5,
            R.mipmap.c_6,
            R.mipmap.c_7,
            R.mipmap.c_8,
            R.mipmap.c_9,
            R.mipmap.c_10,
            R.mipmap.c_11,
            R.mipmap.c_12,
            R.mipmap.c_13,
            R.mipmap.c_14,
            R.mipmap.c_15,
    };

    /**
     * Gray images used only to pad the result cells. Their order matches lightArray, but the
     * padding picks them at random.
     */
    public Integer[] grayArray = new Integer[]{
            R.mipmap.c_1gray,
            R.mipmap.c_2gray,
            R.mipmap.c_3gray,
            R.mipmap.c_4gray,
            R.mipmap.c_5gray,
            R.mipmap.c_6gray,
            R.mipmap.c_7gray,
            R.mipmap.c_8gray,
            R.mipmap.c_9gray,
            R.mipmap.c_10gray,
            R.mipmap.c_11gray,
            R.mipmap.c_12gray,
            R.mipmap.c_13gray,
            R.mipmap.c_14gray,
            R.mipmap.c_15gray,
    };

    /**
     * Shared with scratchResultAdapter, which receives this list in onInit and again after it is
     * filled and shuffled.
     */
    public ArrayList<Integer> randomResult = new ArrayList<>();
    public ArrayList<Integer> lightImgs = null;
    public ArrayList<Integer> grayImgs = null;

    /**
     * Factory that stores the card id before the fragment is shown, because onInit reads cardId
     * right away.
     */
    public static ScratchCard nev(int cardId) {
        ScratchCard scratchCard = new ScratchCard();
        scratchCard.cardId = cardId;
        return scratchCard;
    }

    /**
     * Must run before randomImgs and setGrayRandomList, which index these lists. onInit calls it
     * before requestData.
     */
    private void makeUpImgs() {
        lightImgs = new ArrayList<>(lightArray.length);
        Collections.addAll(lightImgs, lightArray);
        grayImgs = new ArrayList<>(grayArray.length);
        Collections.addAll(grayImgs, grayArray);
    }

    /**
     * Picks an index from 0 to 14 and adds the target image cardNum times, then pads with grays.
     * For example, cardNum 2 gives two target cells and four gray cells; with cardNum of 6 or
     * more, no gray cells are added.
     */
    private void randomImgs(int cardNum) {
        int max = 15;
        int random = new Random().nextInt(max);
        targetImgId = lightImgs.get(random);

        vTargetImg.setImageResource(targetImgId);
        for (int i = 1; i <= cardNum; i++) {
            randomResult.add(targetImgId);
        }
        // The return value is not used; the padding works by changing randomResult directly.
        setGrayRandomList();
    }

    public Handler guideHandler = new Handler();
    /**
     * Shows the guide hand and keeps its animator so releaseGuideHandler can stop it.
     */
    public Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            Ui.show(vGuiderHand);
            guideAnimator = AnimateUtil.guideHand(vGuiderHand);
        }
    };

    /**
     * Cancels any pending guide post, stops the animation and hides the hand. The handler is set
     * to null, so startGuideHandler must build a new one.
     */
    private void releaseGuideHandler() {
        if (guideHandler != null) {
            try {
                guideHandler.removeCallbacks(guideRunnable);
                guideHandler = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        AnimateUtil.clearAnimator(guideAnimator);
        Ui.hide(vGuiderHand);
    }

    private void renderUI(VmScratchCardInfo vmScratchCardInfo) {
        // Appending "" turns the numbers into text for setText.
        vGoldNum.setText(vmScratchCardInfo.amount + "");
        vCardNum.setText(vmScratchCardInfo.cardNum + "");
    }

    private void requestAddReward() {
        LoaderSong.getInstance().postCardReward(cardId)
                .subscribe(new com.bravatro.woaicaige.remote.base.ResponseObserver<VmResultInt>(disposable) {

                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        Toast.show(e.getDisplayMessage());
                    }

                    @Override
                    public void onSuccess(VmResultInt vmResultInt) {
                        if (vmResultInt.result > 0) {
                            OverlaySongAd.show(ScratchCard.this, vmResultInt.result,
                                    "刮刮卡", 1, new Call() {
                                        @Override
                                        public void back() {
                                            doubleReward();
                                        }
                                    }).setCloseCall(() -> close());
                        } else {
                            Toast.show("很遗憾，未中奖");
                        }
                    }
                });
    }

    private void requestData(int cardId) {
        LoaderSong.getInstance().getCardMessage(cardId)
                .subscribe(new com.bravatro.woaicaige.remote.base.ResponseObserver<VmScratchCardInfo>(disposable) {

                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        Toast.show(e.getDisplayMessage());
                    }

                    @Override
                    public void onSuccess(VmScratchCardInfo vmScratchCardInfo) {
                        renderUI(vmScratchCardInfo);
                        randomImgs(vmScratchCardInfo.cardNum);
                        // Shuffling after padding spreads the target copies randomly among the six
                        // cells.
                        Collections.shuffle(randomResult);
                        scratchResultAdapter.setRandomDatas(randomResult);
                        // The erase listener is attached only after the cells are filled, so a
                        // scratch cannot finish before the results exist.
                        setScratchListener();
                    }
                });
    }

    private ArrayList<Integer> setGrayRandomList() {
        while (randomResult.size() < 6) {
            int dataIndex = new Random().nextInt(grayImgs.size());
            int grayImgId = grayImgs.get(dataIndex);
            randomResult.add(grayImgId);
        }
        return randomResult;
    }

    private void setScratchListener() {
        if (vScratchView != null) {
            vScratchView.setEraseStatusListener(new ScratchView.EraseStatusListener() {
                @Override
                public void onProgress(int percent) {

                }

                @Override
                public void onCompleted(ScratchView view) {
                    // Clearing the scratch layer shows all cells. The reward request waits 600 ms,
                    // so the revealed result is visible before the overlay appears.
                    view.clear();
                    view.postDelayed(() -> requestAddReward(), 600);
                    releaseGuideHandler();
                }

                @Override
                public void onStartErase(ScratchView view) {
                    // The hand shows 3 seconds after erasing starts, unless erasing stops or
                    // completes first.
                    startGuideHandler();
                }

                @Override
                public void onStopErase(ScratchView view) {
                    releaseGuideHandler();
                }
            });
        }
    }

    private void startGuideHandler() {
        // Clears any earlier post first, so at most one guide runnable is pending.
        releaseGuideHandler();
        guideHandler = new Handler();
        guideHandler.postDelayed(guideRunnable, 3000);
    }

    @Override
    public int layoutId() {
        return R.layout.scratch_card_layout;
    }

    @Override
    public int viewId() {
        return R.id.scratch_card_root;
    }

    @Override
    public void onInit() {
        findView(R.id.iv_close).setOnClickListener((view) -> close());
        vRecyclerView = findView(R.id.recyclerview);
        vScratchView = findView(R.id.scratch_view);
        vTargetImg = findView(R.id.iv_hint_reward_img);
        vGuiderHand = findView(R.id.iv_guider);
        vGuiderHand.setVisibility(View.GONE);
        vQuestion = findView(R.id.iv_question);
        vGoldNum = findView(R.id.tv_gold_num);
        vCardNum = findView(R.id.tv_hint_one);
        vQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OverlayCardRule.show(ScratchCard.this, null);
            }
        });
        vStaticImageAd = findView(R.id.gdt_ad_container);
        vStaticImageAdContainer = findView(R.id.profile_static_image_ad_container);
        loadStaticImageAd();

        // Three columns, so the six cells form a two-by-three grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);

        // 纵向
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        vRecyclerView.setLayoutManager(layoutManager);

        makeUpImgs();
        scratchResultAdapter = new ScratchResultAdapter(getContext(), randomResult);
        vRecyclerView.setAdapter(scratchResultAdapter);
        // Requested last, after the adapter and image lists exist, because the success callback
        // uses both.
        requestData(cardId);
    }

    @Override
    public void onResumeCurrent() {
        super.onResumeCurrent();
    }

    @Override
    public void onPauseCurrent() {
        super.onPauseCurrent();
    }

    @Override
    public void onDestroyView() {
        // Releases the image ad created in loadStaticImageAd when the view is torn down.
        if (adImage != null) {
            adImage.destroy();
        }
        super.onDestroyView();
    }
}
