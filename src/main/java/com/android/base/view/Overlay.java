/*
 * Overlay is a builder. A factory (on or alert) and the setters only record options, and
 * show(activity) builds the Dialog from them. A static list of showing overlays ties each one to
 * its activity, so resumeAll and dismissAll can reach them by activity. Which factory was used
 * decides the dialog type: a non-null message always wins over a layout.
 */
package com.android.base.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.base.utils.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog over the activity: a layout's content (on) or a confirm text with 确定/取消 (alert).
 * onDismissCall runs once however it goes away; setOnResumeCall runs when its activity resumes
 * while it shows (BaseActivity reports resume and end through resumeAll/dismissAll).
 */
public class Overlay {

    /**
     * Receives the overlay and the root view of the inflated layout; alert overlays pass null as
     * the view.
     */
    public interface ShowCall {
        void back(Overlay overlay, View contentView);
    }

    /**
     * Holds overlays between dialog.show() and their dismiss listener. It is shared by all
     * activities, and entries are told apart by their activity field.
     */
    private static final List<Overlay> SHOWING = new ArrayList<>();

    private int layout;
    private String message;
    private boolean cancelable = true;
    private boolean positive;
    private boolean negative;
    private ShowCall showCall;
    private Call resumeCall;
    private Call dismissCall;
    private Call positiveCall;
    private Activity activity;
    private Dialog dialog;

    /**
     * Sets only layout; message stays null, so show takes the plain-Dialog branch.
     */
    public static Overlay on(int layout) {
        Overlay overlay = new Overlay();
        overlay.layout = layout;
        return overlay;
    }

    /**
     * A non-null message sends show down the AlertDialog branch, where no layout is used.
     */
    public static Overlay alert(String text) {
        Overlay overlay = new Overlay();
        overlay.message = text;
        return overlay;
    }

    public Overlay setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Overlay onShowCall(ShowCall call) {
        showCall = call;
        return this;
    }

    public Overlay setOnResumeCall(Call call) {
        resumeCall = call;
        return this;
    }

    public Overlay onDismissCall(Call call) {
        dismissCall = call;
        return this;
    }

    /**
     * Without this call no 确定 button is added, even if onPositiveCall was set.
     */
    public Overlay setPositive() {
        positive = true;
        return this;
    }

    /**
     * Adds a 取消 button whose listener is null, so pressing it only dismisses the dialog.
     */
    public Overlay setNegative() {
        negative = true;
        return this;
    }

    public Overlay onPositiveCall(Call call) {
        positiveCall = call;
        return this;
    }

    public Overlay show(Activity activity) {
        // A missing or finishing activity skips showing. dialog then stays null, so a later
        // dismiss() does nothing.
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        this.activity = activity;
        View content = null;
        if (message != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
            if (positive) {
                // AlertDialog closes itself after a button click, so the dismiss listener below
                // still runs after positiveCall.
                builder.setPositiveButton("确定", (d, which) -> {
                    if (positiveCall != null) {
                        positiveCall.back();
                    }
                });
            }
            if (negative) {
                builder.setNegativeButton("取消", null);
            }
            dialog = builder.create();
        } else {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            // setContentView places the layout under android.R.id.content, so child 0 is the
            // layout's root, which is handed to showCall.
            content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            // Removes the window's default background so only the layout's own shapes and corners
            // show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        // Back press, outside touch, button or dismiss() all end here. The overlay leaves SHOWING
        // before dismissCall runs.
        dialog.setOnDismissListener(d -> {
            SHOWING.remove(this);
            if (dismissCall != null) {
                dismissCall.back();
            }
        });
        dialog.show();
        // Registered only after show() succeeds, so the resume and dismiss sweeps see only
        // overlays that really appeared.
        SHOWING.add(this);
        // Runs after show(), once the content view is attached, so the callback can find and
        // change views.
        if (showCall != null) {
            showCall.back(this, content);
        }
        return this;
    }

    public void dismiss() {
        // dialog is null when show was never called or was skipped for a finishing activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void resumeAll(Activity activity) {
        // Iterates a copy so callbacks that show or dismiss overlays can change SHOWING without
        // breaking the loop.
        for (Overlay overlay : new ArrayList<>(SHOWING)) {
            if (overlay.activity == activity && overlay.resumeCall != null) {
                overlay.resumeCall.back();
            }
        }
    }

    public static void dismissAll(Activity activity) {
        // Iterates a copy because dismissing leads the listener to remove entries from SHOWING.
        for (Overlay overlay : new ArrayList<>(SHOWING)) {
            if (overlay.activity == activity) {
                overlay.dismiss();
            }
        }
    }
}
