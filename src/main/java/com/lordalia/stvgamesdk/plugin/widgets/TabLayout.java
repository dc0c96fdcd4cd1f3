/*
 * Builds a horizontal row of focusable text tabs from a list of TabModels. Focus, a click and
 * setItemSelected all lead to setItemSelected, which sets the selected state on every child. It
 * calls the listener only when the position differs from the last one. The last selected position
 * is the only state kept; it is -1 when nothing is selected.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.TabModel;

import java.util.List;

/**
 * A row of tabs built from TabModels. A tab is chosen when it gets focus, is clicked or is set with
 * setItemSelected; the chosen tab is shown selected, and when the position changed the listener is
 * told the new position.
 */
public class TabLayout extends LinearLayout {
    private OnSelectChangeListener onSelectChangeListener;
    /**
     * -1 means nothing selected, so the first selection always counts as a change, even of
     * position 0.
     */
    private int selected = -1;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTabModels(List<TabModel> tabModels) {
        // Rebuilding drops the old tabs and the old selection; no listener call is made for the
        // reset.
        removeAllViews();
        selected = -1;
        for (int i = 0; i < tabModels.size(); i++) {
            TabModel model = tabModels.get(i);
            // Inflated without attaching, so addView below appends it in list order and its index
            // matches the position captured for its listeners.
            TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item, this, false);
            tab.setText(model.text);
            // A size of 0 or less keeps the layout's size; a positive one is taken in pixels, not
            // sp.
            if (model.textSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, model.textSize);
            }
            // -1 marks no background in the model, so the layout's own stays.
            if (model.focusBackgroundResouse != -1) {
                tab.setBackgroundResource(model.focusBackgroundResouse);
            }
            tab.setFocusable(true);
            // Captured per tab so each listener reports its own index.
            final int position = i;
            tab.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Only gaining focus selects; losing it leaves the selection alone, so
                        // moving focus off the row keeps the last tab chosen.
                        setItemSelected(position);
                    }
                }
            });
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on a tab that already got focus repeats the same position, so the
                    // listener is not told twice.
                    setItemSelected(position);
                }
            });
            addView(tab);
        }
    }

    public void setItemSelected(int position) {
        // Compared before overwriting; a position outside the tabs still counts, leaving every tab
        // unselected while the listener is told it.
        boolean changed = position != selected;
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (changed && onSelectChangeListener != null) {
            onSelectChangeListener.onSelectChanged(position);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    public interface OnSelectChangeListener {
        void onSelectChanged(int position);
    }
}
