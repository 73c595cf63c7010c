/*
 * Paints an opaque gray bitmap over the view and clears it along the finger's stroke with a CLEAR
 * transfer mode, so whatever lies beneath shows through. onSizeChanged creates the cover, and
 * onTouchEvent erases into it. On lift or cancel, onTouchEvent samples the bitmap and reports the
 * erased share to the listener. At 60 % or more the card is marked completed, and later touches
 * are ignored. Touches before the first size change are ignored too, because the cover is still
 * null.
 */
package com.bravatro.woaicaige.views.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.base.helper.Ui;

/**
 * 刮刮卡涂层: a gray cover over what lies beneath, erased along the finger's path. Each lift of the
 * finger reports the erased share; past 60 % the card counts as scratched (once).
 */
public class ScratchView extends View {

    public interface EraseStatusListener {
        void onProgress(int percent);

        void onCompleted(ScratchView view);

        void onStartErase(ScratchView view);

        void onStopErase(ScratchView view);
    }

    /**
     * A round-capped stroke 30 dp wide; CLEAR sets the pixels it covers fully transparent rather
     * than painting over them.
     */
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap cover;
    private Canvas coverCanvas;
    private EraseStatusListener listener;
    /**
     * Set by clear() or by reaching the threshold. Once set, it stops further erasing and keeps
     * onCompleted from firing a second time.
     */
    private boolean completed;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        eraser.setStrokeWidth(Ui.dip2px(30));
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setEraseStatusListener(EraseStatusListener listener) {
        this.listener = listener;
    }

    /** Uncovers the whole card. */
    public void clear() {
        completed = true;
        // Uses cover directly, so clear() relies on onSizeChanged having run first.
        cover.eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every size change replaces the cover with a fresh gray one, so any scratching done so
        // far is lost.
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cover.eraseColor(0xFFB0B0B0);
        coverCanvas = new Canvas(cover);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (completed || cover == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch starts a new path. The whole path from the down point is redrawn on
                // every move, and clearing a pixel twice leaves it clear.
                path.reset();
                path.moveTo(event.getX(), event.getY());
                if (listener != null) {
                    listener.onStartErase(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                coverCanvas.drawPath(path, eraser);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Progress and completion are computed only when a listener is set, so with no
                // listener the card never becomes completed by scratching.
                if (listener != null) {
                    listener.onStopErase(this);
                    int percent = erasedPercent();
                    listener.onProgress(percent);
                    // For example, 61 cleared samples out of 100 give 61 and complete the card; 59
                    // do not.
                    if (percent >= 60) {
                        completed = true;
                        listener.onCompleted(this);
                    }
                }
                break;
        }
        return true;
    }

    /** The share of the cover already scratched away, counted on every fourth pixel each way. */
    private int erasedPercent() {
        // Samples a grid of every fourth pixel: a 100×60 view gives 25×15 = 375 samples, and 150
        // transparent ones give 150*100/375 = 40.
        int erased = 0, all = 0;
        for (int x = 0; x < cover.getWidth(); x += 4) {
            for (int y = 0; y < cover.getHeight(); y += 4) {
                all++;
                erased += Color.alpha(cover.getPixel(x, y)) == 0 ? 1 : 0;
            }
        }
        // Integer division rounds down, so 59.9 % reports 59. all is at least 1 because a created
        // bitmap is at least 1×1.
        return erased * 100 / all;
    }
}
