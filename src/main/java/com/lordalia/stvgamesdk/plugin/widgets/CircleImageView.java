/*
 * Draws the image clipped to a circle centred in the view, with an optional filled disc behind it
 * and a stroked ring around it. Styled attributes are read once in the constructor, and the
 * setters change the border and redraw. Each onDraw works out the geometry from the current size
 * and reuses the same paints and clip path.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * An image view that shows its image cut to a circle, optionally on a fill colour and with a
 * border ring (civ_border_width, civ_border_color, civ_border_overlay, civ_fill_color).
 */
public class CircleImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private int borderWidth;
    private int borderColor = Color.BLACK;
    private boolean borderOverlay;
    private int fillColor = Color.TRANSPARENT;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
            borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
            borderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK);
            borderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
            fillColor = a.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT);
            a.recycle();
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        // Centre-crop scales the image to cover the whole view, so the circular clip leaves no
        // empty area inside the circle.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        // Unless the border overlays the image, the image circle sits inside the ring.
        float imageRadius = borderOverlay ? outer : outer - borderWidth;
        // For a 100x80 view with a 4 px border, outer is 40 and imageRadius 36. A radius of zero
        // or less draws nothing at all, border included.
        if (imageRadius <= 0) {
            return;
        }
        if (fillColor != Color.TRANSPARENT) {
            fillPaint.setColor(fillColor);
            canvas.drawCircle(cx, cy, imageRadius, fillPaint);
        }
        // restoreToCount drops the clip, so it limits only the image and not the ring drawn
        // afterwards.
        int save = canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, imageRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its radius, so outer - width / 2 fills the band from
            // imageRadius to the edge: 38 with a 4 px stroke covers 36 to 40.
            canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
        }
    }
}
