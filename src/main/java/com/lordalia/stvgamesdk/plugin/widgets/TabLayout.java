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
 * A row of tabs built from TabModels. A tab is chosen when it gets focus or is clicked; the listener
 * is told the new position, and the chosen tab is shown selected. setItemSelected only marks a tab,
 * for when the page was changed some other way.
 */
public class TabLayout extends LinearLayout {
    private OnSelectChangeListener onSelectChangeListener;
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
        removeAllViews();
        selected = -1;
        for (int i = 0; i < tabModels.size(); i++) {
            TabModel model = tabModels.get(i);
            TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item, this, false);
            tab.setText(model.text);
            if (model.textSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, model.textSize);
            }
            if (model.focusBackgroundResouse != -1) {
                tab.setBackgroundResource(model.focusBackgroundResouse);
            }
            tab.setFocusable(true);
            final int position = i;
            tab.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        choose(position);
                    }
                }
            });
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(position);
                }
            });
            addView(tab);
        }
    }

    public void setItemSelected(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    private void choose(int position) {
        if (position == selected) {
            return;
        }
        setItemSelected(position);
        if (onSelectChangeListener != null) {
            onSelectChangeListener.onSelectChanged(position);
        }
    }

    public interface OnSelectChangeListener {
        void onSelectChanged(int position);
    }
}
