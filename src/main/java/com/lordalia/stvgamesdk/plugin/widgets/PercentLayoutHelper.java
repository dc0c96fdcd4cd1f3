/*
 * Holds the percent logic that the percent layouts share. getPercentInfo reads a child's fraction
 * attributes once, when its layout params are created. adjustChildren runs before measuring: each
 * child's PercentInfo saves the declared sizes and margins the first time, then overwrites them
 * with pixels computed from the parent's content size. restoreChildren runs after layout and puts
 * the declared values back, so the next pass starts from them.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Shared by the percent layouts: reads the PercentRelativeLayout attributes of a child and, before
 * each measure, turns the percentages into pixel sizes, margins, paddings and text sizes. Widths,
 * left/right margins and paddings are fractions of the parent's width; heights, top/bottom margins
 * and paddings, and text sizes are fractions of the parent's height.
 */
class PercentLayoutHelper {

    /**
     * Implemented by the layout params of a percent layout, so the helper can reach each child's
     * PercentInfo without knowing the concrete params type.
     */
    interface PercentLayoutParams {
        PercentInfo getPercentInfo();
    }

    static class PercentInfo {
        /**
         * Each percentage is a fraction such as 0.5 for 50%. -1 marks it as not set, which the
         * checks below test with >= 0 (aspectRatio with > 0).
         */
        float widthPercent = -1f;
        float heightPercent = -1f;
        float aspectRatio = -1f;
        float leftMarginPercent = -1f;
        float topMarginPercent = -1f;
        float rightMarginPercent = -1f;
        float bottomMarginPercent = -1f;
        float startMarginPercent = -1f;
        float endMarginPercent = -1f;
        float maxWidthPercent = -1f;
        float maxHeightPercent = -1f;
        float minWidthPercent = -1f;
        float minHeightPercent = -1f;
        float leftPaddingPercent = -1f;
        float topPaddingPercent = -1f;
        float rightPaddingPercent = -1f;
        float bottomPaddingPercent = -1f;
        float textSizePercent = -1f;

        // values in the layout params before the percentages were applied
        private boolean saved;
        private int width;
        private int height;
        private int leftMargin;
        private int topMargin;
        private int rightMargin;
        private int bottomMargin;
        private int startMargin;
        private int endMargin;

        void apply(View child, ViewGroup.LayoutParams params, int parentWidth, int parentHeight) {
            // The declared values are captured only on the first apply; later passes rely on
            // restore having put them back.
            if (!saved) {
                saved = true;
                width = params.width;
                height = params.height;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
                    leftMargin = mp.leftMargin;
                    topMargin = mp.topMargin;
                    rightMargin = mp.rightMargin;
                    bottomMargin = mp.bottomMargin;
                    startMargin = mp.getMarginStart();
                    endMargin = mp.getMarginEnd();
                }
            }
            // Starting from the current params means a side without a percentage keeps its
            // declared value, including MATCH_PARENT or WRAP_CONTENT.
            int w = params.width;
            int h = params.height;
            if (widthPercent >= 0) {
                w = (int) (parentWidth * widthPercent);
            }
            if (heightPercent >= 0) {
                h = (int) (parentHeight * heightPercent);
            }
            // The max check never changes MATCH_PARENT (-1) or WRAP_CONTENT (-2), since they are
            // below any positive limit, and the min check excludes them with w >= 0. Example: with
            // parentWidth 1000, a width of 50% and a max of 40% give 400.
            if (maxWidthPercent >= 0 && w > parentWidth * maxWidthPercent) {
                w = (int) (parentWidth * maxWidthPercent);
            }
            if (minWidthPercent >= 0 && w >= 0 && w < parentWidth * minWidthPercent) {
                w = (int) (parentWidth * minWidthPercent);
            }
            if (maxHeightPercent >= 0 && h > parentHeight * maxHeightPercent) {
                h = (int) (parentHeight * maxHeightPercent);
            }
            if (minHeightPercent >= 0 && h >= 0 && h < parentHeight * minHeightPercent) {
                h = (int) (parentHeight * minHeightPercent);
            }
            // The ratio fills in whichever side has no percentage: a width of 50% of 1000 with
            // ratio 2 gives 500 by 250. With both sides or neither set, the ratio is ignored. It
            // runs after min and max, so the derived side is not clamped.
            if (aspectRatio > 0) {
                if (widthPercent >= 0 && heightPercent < 0) {
                    h = (int) (w / aspectRatio);
                } else if (heightPercent >= 0 && widthPercent < 0) {
                    w = (int) (h * aspectRatio);
                }
            }
            params.width = w;
            params.height = h;
            // Margins are set only on params that support them, and start and end margins are also
            // derived from the parent's width.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
                if (leftMarginPercent >= 0) {
                    mp.leftMargin = (int) (parentWidth * leftMarginPercent);
                }
                if (topMarginPercent >= 0) {
                    mp.topMargin = (int) (parentHeight * topMarginPercent);
                }
                if (rightMarginPercent >= 0) {
                    mp.rightMargin = (int) (parentWidth * rightMarginPercent);
                }
                if (bottomMarginPercent >= 0) {
                    mp.bottomMargin = (int) (parentHeight * bottomMarginPercent);
                }
                if (startMarginPercent >= 0) {
                    mp.setMarginStart((int) (parentWidth * startMarginPercent));
                }
                if (endMarginPercent >= 0) {
                    mp.setMarginEnd((int) (parentWidth * endMarginPercent));
                }
            }
            // Padding changes only when at least one padding percentage is set; sides without one
            // keep the child's current padding. Padding and text size are not saved, so restore
            // leaves them at their computed values.
            if (leftPaddingPercent >= 0 || topPaddingPercent >= 0 || rightPaddingPercent >= 0 || bottomPaddingPercent >= 0) {
                child.setPadding(
                        leftPaddingPercent >= 0 ? (int) (parentWidth * leftPaddingPercent) : child.getPaddingLeft(),
                        topPaddingPercent >= 0 ? (int) (parentHeight * topPaddingPercent) : child.getPaddingTop(),
                        rightPaddingPercent >= 0 ? (int) (parentWidth * rightPaddingPercent) : child.getPaddingRight(),
                        bottomPaddingPercent >= 0 ? (int) (parentHeight * bottomPaddingPercent) : child.getPaddingBottom());
            }
            // Text size is set in pixels from the parent's height, so 5% of 720 gives 36 px. Only
            // TextView children and their subclasses are affected.
            if (textSizePercent >= 0 && child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, parentHeight * textSizePercent);
            }
        }

        /**
         * Undoes apply for sizes and margins. Params that were never applied are left alone.
         */
        void restore(ViewGroup.LayoutParams params) {
            if (!saved) {
                return;
            }
            params.width = width;
            params.height = height;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
                mp.leftMargin = leftMargin;
                mp.topMargin = topMargin;
                mp.rightMargin = rightMargin;
                mp.bottomMargin = bottomMargin;
                mp.setMarginStart(startMargin);
                mp.setMarginEnd(endMargin);
            }
        }
    }

    /**
     * @return the child's percent attributes, or null when it declares none
     */
    static PercentInfo getPercentInfo(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        // Attributes are read from the PercentRelativeLayout styleable, so every percent layout
        // uses the same attribute names.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentRelativeLayout);
        PercentInfo info = new PercentInfo();
        boolean any = false;
        for (int i = 0; i < array.getIndexCount(); i++) {
            int index = array.getIndex(i);
            // With base and parent base both 1, "50%" and "50%p" both give 0.5. The -1 default, or
            // any negative value, leaves the attribute counted as unset.
            float value = array.getFraction(index, 1, 1, -1f);
            if (value < 0) {
                continue;
            }
            any = true;
            if (index == R.styleable.PercentRelativeLayout_layout_widthPercent) {
                info.widthPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_heightPercent) {
                info.heightPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_aspectRatio) {
                info.aspectRatio = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_marginPercent) {
                // The shorthand fills all four sides. When a single-side attribute is also
                // declared, the stored value is whichever one the loop reaches last.
                info.leftMarginPercent = value;
                info.topMarginPercent = value;
                info.rightMarginPercent = value;
                info.bottomMarginPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_marginLeftPercent) {
                info.leftMarginPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_marginTopPercent) {
                info.topMarginPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_marginRightPercent) {
                info.rightMarginPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_marginBottomPercent) {
                info.bottomMarginPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_marginStartPercent) {
                info.startMarginPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_marginEndPercent) {
                info.endMarginPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_maxWidthPercent) {
                info.maxWidthPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_maxHeightPercent) {
                info.maxHeightPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_minWidthPercent) {
                info.minWidthPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_minHeightPercent) {
                info.minHeightPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_paddingPercent) {
                info.leftPaddingPercent = value;
                info.topPaddingPercent = value;
                info.rightPaddingPercent = value;
                info.bottomPaddingPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_paddingLeftPercent) {
                info.leftPaddingPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_paddingTopPercent) {
                info.topPaddingPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_paddingRightPercent) {
                info.rightPaddingPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_paddingBottomPercent) {
                info.bottomPaddingPercent = value;
            } else if (index == R.styleable.PercentRelativeLayout_layout_textSizePercent) {
                info.textSizePercent = value;
            }
        }
        array.recycle();
        // Returning null instead of an empty info lets adjustChildren and restoreChildren skip
        // children with no percentages.
        return any ? info : null;
    }

    /**
     * Applies the children's percentages against the size the parent is measured with.
     *
     * @return whether any child had percentages, so they must be restored after measuring
     */
    static boolean adjustChildren(ViewGroup host, int widthMeasureSpec, int heightMeasureSpec) {
        // Every percentage is based on the parent's content size, which is the spec size minus
        // padding. For example, a spec of 1280 with 40 px padding on each side gives 1200. The
        // spec mode is not consulted.
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        boolean adjusted = false;
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Children whose params come from another layout type, or that declare no percentages,
            // are skipped.
            if (params instanceof PercentLayoutParams) {
                PercentInfo info = ((PercentLayoutParams) params).getPercentInfo();
                if (info != null) {
                    info.apply(child, params, parentWidth, parentHeight);
                    adjusted = true;
                }
            }
        }
        return adjusted;
    }

    /**
     * Must run after each layout that followed adjustChildren; otherwise the computed pixels would
     * stay in the params as if they had been declared.
     */
    static void restoreChildren(ViewGroup host) {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentInfo info = ((PercentLayoutParams) params).getPercentInfo();
                if (info != null) {
                    info.restore(params);
                }
            }
        }
    }
}
