/*
 * Measures and conversions use the application's resources unless a context or Resources is passed
 * in; the view helpers change visibility and layout params in place.
 */
package com.android.base.helper;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.application.BaseApp;

/**
 * Screen sizes, dp/px conversion, inflating, showing and hiding views.
 */
public class Ui {

    /**
     * Read once, when the class loads, from the system display.
     */
    public static int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;

    private static Resources res() {
        return BaseApp.instance().getResources();
    }

    public static int getScreenWidth() {
        return getScreenWidth(BaseApp.instance());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int px2dip(int px) {
        return px2dip(res(), px);
    }

    public static int px2dip(Resources resources, int px) {
        // Rounded, so 100px at density 2.75 gives 36.
        return Math.round(px / resources.getDisplayMetrics().density);
    }

    public static int dip2px(int dip) {
        // Rounded, so 24dp at density 2.75 gives 66px.
        return Math.round(dip * res().getDisplayMetrics().density);
    }

    /**
     * Inflates the layout, adds it to parent and returns the inflated view.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T inflate(int layout, ViewGroup parent) {
        // Inflating with attachToRoot false returns the new view itself rather than the parent;
        // addView then attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        parent.addView(view);
        return (T) view;
    }

    public static <T extends View> T show(T view) {
        view.setVisibility(View.VISIBLE);
        return view;
    }

    public static void hide(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setLayoutHeight(View view, int height) {
        // The view must already have layout params, or params is null.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setMarginsDp(View view, int left, int top, int right, int bottom) {
        // The cast needs the parent's params to support margins, as LinearLayout's and
        // FrameLayout's do.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(dip2px(left), dip2px(top), dip2px(right), dip2px(bottom));
        view.setLayoutParams(params);
    }
}
