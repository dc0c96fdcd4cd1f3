/*
 * Builds GradientDrawable rectangles in code, with one corner radius or one radius per corner and
 * an optional border, and combines them into StateListDrawables for buttons. The selector builders
 * first scale their design sizes through DisplayHelper.getSizeByMinWidth. They read colour strings
 * with Color.parseColor, which throws IllegalArgumentException on a malformed string. The text
 * helper instead puts a LinearGradient shader on a TextView's paint.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

/**
 * Rounded backgrounds and state selectors built in code.
 */
public class SelectorUtil {

    private SelectorUtil() {
    }

    /**
     * A filled rounded rectangle.
     */
    public static GradientDrawable getDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * A filled rounded rectangle with a border (no border when strokeWidth is 0).
     */
    public static GradientDrawable getDrawable(float radius, int color, int strokeWidth, int strokeColor) {
        // Reuses the one-radius builder and only adds the stroke. Every call builds a new
        // drawable, so changing one does not affect other callers.
        GradientDrawable drawable = getDrawable(radius, color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * A filled rectangle with its own radius for each corner (top left, top right, bottom right,
     * bottom left) and a border.
     */
    public static GradientDrawable getDrawable(float topLeft, float topRight, float bottomRight, float bottomLeft,
                                               int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes an x and a y radius for each corner, clockwise from top left, so
        // each value is written twice to keep corners circular: (8, 8, 0, 0) rounds only the top
        // two corners.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * A selector with a fill for the normal, pressed and focused states and a border of the given
     * colour when focused. Radius and border width are sizes of the 1080 design.
     */
    public static StateListDrawable getBgSelector(Context context, int radius, String normalColor, String pressedColor,
                                                  String focusedColor, String focusedBorderColor, int borderWidth) {
        DisplayHelper helper = DisplayHelper.getInstance(context);
        int r = helper.getSizeByMinWidth(radius);
        int border = helper.getSizeByMinWidth(borderWidth);
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches. Pressed is added before focused,
        // so a view that is both shows the pressed fill, and the empty state array, which matches
        // every view, must stay last.
        drawable.addState(new int[]{android.R.attr.state_pressed},
                getDrawable(r, Color.parseColor(pressedColor)));
        drawable.addState(new int[]{android.R.attr.state_focused},
                getDrawable(r, Color.parseColor(focusedColor), border, Color.parseColor(focusedBorderColor)));
        drawable.addState(new int[]{}, getDrawable(r, Color.parseColor(normalColor)));
        return drawable;
    }

    /**
     * The light-on-focus button background of the toast-like dialogs.
     */
    public static StateListDrawable getToastSelector(Context context) {
        int radius = DisplayHelper.getInstance(context).getSizeByMinWidth(12);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getDrawable(radius, Color.parseColor("#D5D5D5")));
        // The minus sign on state_pressed means that state must be absent, so this entry matches a
        // view that is focused but not pressed. It uses the same light fill as pressed.
        drawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused},
                getDrawable(radius, Color.parseColor("#D5D5D5")));
        // The eight-digit form of the colour string carries an alpha byte before the RGB, so the
        // normal fill can be partly transparent.
        drawable.addState(new int[]{}, getDrawable(radius, Color.parseColor("#cc353647")));
        return drawable;
    }

    /**
     * Paints the text with a top-to-bottom gradient.
     */
    public static void setTextViewGradientColor(TextView textView, String startColor, String endColor) {
        // The gradient's height is the text size in pixels. With CLAMP, anything drawn beyond that
        // height keeps the end colour.
        float height = textView.getTextSize();
        LinearGradient gradient = new LinearGradient(0, 0, 0, height,
                Color.parseColor(startColor), Color.parseColor(endColor), Shader.TileMode.CLAMP);
        textView.getPaint().setShader(gradient);
        // Setting a shader on the paint does not by itself redraw the view, so invalidate asks for
        // a new draw.
        textView.invalidate();
    }
}
