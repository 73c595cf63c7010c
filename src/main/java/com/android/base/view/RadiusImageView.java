/*
 * Rounds its corners through RadiusLinearLayout.round, so both views share one 8dp clipping
 * outline.
 */
package com.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.base.view.radius.RadiusLinearLayout;

/**
 * An ImageView with rounded corners.
 */
public class RadiusImageView extends ImageView {

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RadiusLinearLayout.round(this);
    }
}
