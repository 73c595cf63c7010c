/*
 * A page builds its own root view, which takes swipes, and tracks whether it is the one the user
 * sees. Being current flows from parent to shown, resumed child pages through setCurrent, and
 * changes with resume, pause and hide. When the activity commits its removal, closed() hands the
 * page's result once to whoever asked with onCloseCall.
 */
package com.android.base.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.base.helper.Ui;
import com.android.base.utils.DCall;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A page of BaseActivity's stack: its layoutId() view under a title bar that shows once a title is
 * set; onInit() once the view is there; onResumeCurrent()/onPauseCurrent() when it becomes or stops
 * being the page on screen (the top page, or a shown child page of the page on screen, while the
 * activity is resumed). A swipe right from the left edge closes it unless disabled.
 */
public abstract class BaseFragment extends Fragment implements Navigatable {

    /**
     * A page sets ok before it closes, and the onCloseCall callback gets this object. ok starts
     * out false.
     */
    public static class Result {
        public boolean ok;

        public boolean isOk() {
            return ok;
        }
    }

    public class ActionBar {
        public void setTitle(String text) {
            // title only exists once onCreateView has run.
            title.setText(text);
            title.setVisibility(View.VISIBLE);
        }
    }

    public CompositeDisposable disposable = new CompositeDisposable();
    public final Result result = new Result();
    private DCall<Result> closeCall;
    private BaseActivity activity;
    /**
     * Whether onResumeCurrent was the last of the two current callbacks to run.
     */
    private boolean current;
    private boolean swipeBack = true;
    private TextView title;

    public abstract int layoutId();

    public abstract int viewId();

    public abstract void onInit();

    public void onResumeCurrent() {
    }

    public void onPauseCurrent() {
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext()) {
            float downX;

            @Override
            public boolean dispatchTouchEvent(MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    // The swipe only counts when the touch starts within 24dp of the left edge and
                    // moves more than a third of the width. For example, on a root 1080px wide, a
                    // drag starting at x=30 closes the page once x goes past 390. Later moves call
                    // close again, but the page is already off the stack, so nothing happens.
                    downX = e.getX();
                } else if (swipeBack && e.getAction() == MotionEvent.ACTION_MOVE
                        && downX < Ui.dip2px(24) && e.getX() - downX > getWidth() / 3f) {
                    close();
                    return true;
                }
                return super.dispatchTouchEvent(e);
            }
        };
        root.setOrientation(LinearLayout.VERTICAL);
        // Clickable makes the root take ACTION_DOWN, so the MOVE events that follow still reach
        // dispatchTouchEvent even over empty areas.
        root.setClickable(true);
        title = new TextView(getContext());
        title.setTextSize(18);
        title.setPadding(Ui.dip2px(16), Ui.dip2px(12), Ui.dip2px(16), Ui.dip2px(12));
        title.setVisibility(View.GONE);
        root.addView(title);
        // The layout is attached below the title, which is the first child.
        inflater.inflate(layoutId(), root, true);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page is current only if it is shown and its parent page, if any, is current too.
        setCurrent(!isHidden() && parentCurrent());
    }

    @Override
    public void onPause() {
        // Current is cleared before super so onPauseCurrent runs while the page is still resumed.
        setCurrent(false);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is not resumed, onResume decides instead.
        if (isResumed()) {
            setCurrent(!hidden && parentCurrent());
        }
    }

    @Override
    public void onDestroyView() {
        // clear rather than dispose keeps the same container usable if the view is made again.
        disposable.clear();
        super.onDestroyView();
    }

    private boolean parentCurrent() {
        Fragment parent = getParentFragment();
        // A page without a BaseFragment parent depends only on its own hidden state.
        return !(parent instanceof BaseFragment) || ((BaseFragment) parent).current;
    }

    private void setCurrent(boolean now) {
        // With no change, nothing happens, so the callbacks never repeat twice in a row.
        if (current == now) {
            return;
        }
        current = now;
        if (now) {
            onResumeCurrent();
        } else {
            onPauseCurrent();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            // Only resumed, shown children follow the parent; hidden ones keep false until they
            // are shown.
            if (child instanceof BaseFragment && child.isResumed() && !child.isHidden()) {
                ((BaseFragment) child).setCurrent(now);
            }
        }
    }

    void closed() {
        if (closeCall != null) {
            DCall<Result> call = closeCall;
            // closeCall is cleared before the call, so the callback fires at most once.
            closeCall = null;
            call.back(result);
        }
    }

    public BaseFragment onCloseCall(DCall<Result> call) {
        closeCall = call;
        return this;
    }

    public <T extends View> T findView(int id) {
        // getView is null before onCreateView and after onDestroyView.
        return getView().findViewById(id);
    }

    public View view() {
        return getView();
    }

    public BaseActivity activity() {
        return activity;
    }

    public BaseActivity navigator() {
        return activity;
    }

    public ActionBar actionbar() {
        // Every wrapper works on the same title view.
        return new ActionBar();
    }

    public CompositeDisposable getDisposable() {
        return disposable;
    }

    public void open(Navigatable page) {
        activity.open(page);
    }

    public void close() {
        activity.close(this);
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBack = enable;
    }

    public int getColor(int id) {
        return ContextCompat.getColor(activity, id);
    }
}
