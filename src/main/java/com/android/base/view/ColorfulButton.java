package com.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button; its colours come from the layout.
 */
public class ColorfulButton extends TextView {

    /**
     * Only the layout-inflation constructor is declared.
     */
    public ColorfulButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
