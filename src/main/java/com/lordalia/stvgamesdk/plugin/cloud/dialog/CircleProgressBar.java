/*
 * Draws a circular progress ring sized to the smaller side of the view and centred in it. update
 * stores a clamped value and invalidates the view. onDraw recomputes the stroke and bounds on
 * every pass from the current size.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress indicator: a grey track and a yellow arc from the top, clockwise, for 0-100.
 */
public class CircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#4DFFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFE600"));
    }

    /**
     * Sets the progress, clamped to 0-100, and redraws.
     */
    public void update(int progress) {
        // For example, update(150) stores 100 and update(-5) stores 0, so the sweep never exceeds
        // a full circle.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the ring size but at least 2 px. The oval is inset by half a
        // stroke so the line stays inside the view: a 200x120 view gives size 120, stroke 10 and
        // oval (45, 5, 155, 115).
        float stroke = Math.max(2f, size / 12f);
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Starts at -90 degrees, which is the top, and sweeps clockwise 3.6 degrees per percent,
        // so progress 25 draws a 90-degree arc.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, progressPaint);
    }
}
