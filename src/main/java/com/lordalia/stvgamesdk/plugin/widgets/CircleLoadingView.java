/*
 * Draws a 270-degree arc and uses a repeating animator to turn its start angle through a full
 * circle each second, making a spinner. start() creates the animator only if none is running; each
 * frame stores the new angle and invalidates. stop() cancels the animator and drops it, and
 * detaching from the window also stops it. The arc is sized in onDraw from the view's current
 * size.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * A spinning arc that shows work in progress; start() and stop() run and halt it. The arc colour
 * comes from circle_color or setColor.
 */
public class CircleLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private float startAngle;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = Color.WHITE;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleLoadingView, defStyleAttr, 0);
            color = a.getColor(R.styleable.CircleLoadingView_circle_color, Color.WHITE);
            a.recycle();
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void start() {
        // A second start() while running would otherwise stack another animator and listener on
        // the same view.
        if (isRun()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Nulling the field makes isRun() false and lets the next start() build a fresh
            // animator.
            animator = null;
        }
    }

    public boolean isRun() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the infinite animator would keep invalidating a view that is no longer in a
        // window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the shorter side but at least 2 px, and the oval is inset by
        // half the stroke so the line stays inside the view. For 200x100, size is 100, stroke 10
        // and the oval runs from (55,5) to (145,95).
        float stroke = Math.max(2f, size / 10f);
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, startAngle, 270f, false, paint);
    }
}
