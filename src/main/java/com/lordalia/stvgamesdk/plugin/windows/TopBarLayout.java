/*
 * A RelativeLayout that inflates layout_top_bar into itself when constructed and exposes the title
 * text and the back area. Callers set the title and the back click listener together or
 * separately, and can hide either part. Only the (Context, AttributeSet) constructor exists, so
 * the view is created from XML.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class TopBarLayout extends RelativeLayout {

    private Context mContext;
    private TextView tv_title;
    private PercentRelativeLayout rl_back;

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly, so the findViewById
        // calls that follow can find them.
        LayoutInflater.from(mContext).inflate(R.layout.layout_top_bar,this);
        rl_back= (PercentRelativeLayout)findViewById(R.id.rl_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
    }

    public void setTitleAndAction(String title, View.OnClickListener listener) {
        LOG.i("TopBarLayout","setTitleAndAction title = "+title);
        tv_title.setText(title);
        rl_back.setOnClickListener(listener);
    }

    public void setTitle(String title){
        tv_title.setText(title);
    }

    public void setBackBtnEnable(boolean enable){
        // INVISIBLE rather than GONE keeps the back area's space, so the title does not move when
        // the button is hidden.
        rl_back.setVisibility(enable?VISIBLE:INVISIBLE);
    }

    public void setTitleEnable(boolean enable){
        tv_title.setVisibility(enable?VISIBLE:INVISIBLE);
    }



}
