/*
 * round() gives any view an outline provider and turns on outline clipping. The constructor
 * applies it to this layout, and RadiusImageView reuses it.
 */
package com.android.base.view.radius;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.android.base.helper.Ui;

/**
 * A LinearLayout with rounded corners (8dp).
 */
public class RadiusLinearLayout extends LinearLayout {

    public RadiusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        round(this);
    }

    /**
     * The provider reads the view's size each time the outline is asked for, so the rounding
     * follows later resizes.
     */
    public static void round(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The radius comes from Ui.dip2px(8) and is measured again on every outline
                // request.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), Ui.dip2px(8));
            }
        });
        // Without this the outline only shapes the shadow; clipping is what cuts the content at
        // the corners.
        view.setClipToOutline(true);
    }
}
