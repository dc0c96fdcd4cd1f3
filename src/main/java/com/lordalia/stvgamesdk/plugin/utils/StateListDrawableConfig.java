/*
 * A Builder collects a fill colour, a border width and three border colours, which default to
 * transparent or zero. build hands the Builder to the private constructor, which scales the sizes
 * through DisplayHelper and makes the selector once. getStateListDrawable returns that same
 * instance on every call. Each state gets its own GradientDrawable from SelectorUtil, and the
 * three differ only in border colour.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A selector of one fill colour with a border whose colour follows the state (pressed, focused,
 * normal), set up through its Builder. Radius and border width are sizes of the 1080 design.
 */
public class StateListDrawableConfig {

    private final StateListDrawable stateListDrawable;

    private StateListDrawableConfig(Builder builder) {
        DisplayHelper helper = DisplayHelper.getInstance(builder.context);
        // The radius is always the Builder's fixed 12 design units, scaled by getSizeByMinWidth in
        // the same way as the border width.
        int radius = helper.getSizeByMinWidth(builder.radius);
        int border = helper.getSizeByMinWidth(builder.borderWidth);
        stateListDrawable = new StateListDrawable();
        // Pressed is added first and the empty state last because a StateListDrawable uses the
        // first entry that matches. A view that is both pressed and focused therefore shows the
        // pressed border.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                drawable(radius, builder.bg, border, builder.borderPressedColor));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused},
                drawable(radius, builder.bg, border, builder.borderFocusedColor));
        stateListDrawable.addState(new int[]{},
                drawable(radius, builder.bg, border, builder.borderNormalColor));
    }

    private static GradientDrawable drawable(int radius, int color, int border, int borderColor) {
        return SelectorUtil.getDrawable(radius, color, border, borderColor);
    }

    public StateListDrawable getStateListDrawable() {
        return stateListDrawable;
    }

    public static class Builder {
        private final Context context;
        private final int radius = 12;
        private int bg = Color.TRANSPARENT;
        /**
         * Stays 0 unless set, which gives no border.
         */
        private int borderWidth;
        private int borderNormalColor = Color.TRANSPARENT;
        private int borderFocusedColor = Color.TRANSPARENT;
        private int borderPressedColor = Color.TRANSPARENT;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Colours here are ARGB ints such as Color.WHITE, not strings. Each setter returns the
         * Builder so that calls can be chained.
         */
        public Builder bg(int color) {
            this.bg = color;
            return this;
        }

        public Builder borderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public Builder borderNormalColor(int color) {
            this.borderNormalColor = color;
            return this;
        }

        public Builder borderFocusedColor(int color) {
            this.borderFocusedColor = color;
            return this;
        }

        public Builder borderPressedColor(int color) {
            this.borderPressedColor = color;
            return this;
        }

        public StateListDrawableConfig build() {
            return new StateListDrawableConfig(this);
        }
    }
}
