/*
 * Acts as a ReplacementSpan. getSize reports the plain text width measured with the span's paint
 * and fills the line's font metrics, so line height stays unchanged. draw then renders the same
 * characters through a LinearGradient shader. Any orientation value other than HORIZONTAL gives
 * the vertical gradient.
 */
package com.lordalia.stvgamesdk.plugin.widgets.colortextview;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

/**
 * A text span drawn with a colour gradient from startColor to endColor, left to right for
 * {@link #HORIZONTAL} or top to bottom for {@link #VERTICAL}.
 */
public class CustomGradientTextView extends ReplacementSpan {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private final int orientation;
    private final int startColor;
    private final int endColor;

    public CustomGradientTextView(int orientation, int startColor, int endColor) {
        this.orientation = orientation;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is null when the layout only wants the width.
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        // Width is rounded to whole pixels, for example 57.4 becomes 57.
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float width = paint.measureText(text, start, end);
        // A horizontal gradient spans only this span's own width, starting at x. A vertical one
        // runs over the whole line box, from top to bottom. CLAMP keeps the end colours beyond the
        // gradient's ends.
        Shader shader = orientation == HORIZONTAL
                ? new LinearGradient(x, 0, x + width, 0, startColor, endColor, Shader.TileMode.CLAMP)
                : new LinearGradient(0, top, 0, bottom, startColor, endColor, Shader.TileMode.CLAMP);
        // The paint is shared with the rest of the line, so the previous shader is put back to
        // keep text after the span from drawing with the gradient.
        Shader old = paint.getShader();
        paint.setShader(shader);
        canvas.drawText(text, start, end, x, y, paint);
        paint.setShader(old);
    }
}
