/*
 * Draws the text twice: first the laid-out text as a white stroke one eighth of the text size
 * wide, then the normal fill on top through TextView's own drawing.
 */
package com.bravatro.woaicaige.views.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描边文字: the text with a white outline drawn under it.
 */
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getTextSize() / 8);
        paint.setColor(Color.WHITE);
        canvas.save();
        // The layout draws from its own origin, so the canvas is shifted by the paddings TextView
        // applies, which keeps the outline aligned with the fill.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
        // The same paint is reused by super.onDraw, so it is set back to FILL first; otherwise the
        // text itself would be drawn as an outline too.
        paint.setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
    }
}
