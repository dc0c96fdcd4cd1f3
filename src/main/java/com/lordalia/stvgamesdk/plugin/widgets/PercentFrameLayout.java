/*
 * A FrameLayout that lets children size themselves by percentages. Before each measure it writes
 * the pixel values computed by PercentLayoutHelper into the children's layout params and then
 * measures normally. After layout it puts the declared values back.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame layout whose children may size themselves with the PercentRelativeLayout attributes
 * (layout_widthPercent, layout_marginTopPercent, layout_textSizePercent ...), taken as fractions of
 * this layout's size.
 */
public class PercentFrameLayout extends FrameLayout {

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Overriding this gives children inflated from XML the percent-aware LayoutParams, which
        // read the percent attributes.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Percentages must be resolved before super measures, since the frame layout measures
        // children from their layout params.
        PercentLayoutHelper.adjustChildren(this, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The layout params get their declared values back, so the next measure starts again from
        // the percentages.
        PercentLayoutHelper.restoreChildren(this);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutParams {
        private PercentLayoutHelper.PercentInfo percentInfo;

        /**
         * Only this XML constructor reads percentages. Params built in code have no percent info,
         * and the helper leaves them untouched.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            percentInfo = PercentLayoutHelper.getPercentInfo(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        @Override
        public PercentLayoutHelper.PercentInfo getPercentInfo() {
            return percentInfo;
        }
    }
}
