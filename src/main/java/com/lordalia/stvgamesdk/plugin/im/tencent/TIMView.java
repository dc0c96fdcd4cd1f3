/*
 * Builds a layout with a send button and a content text view, and wires the button to send a fixed
 * one-to-one text message through the shared XYTIMManager instance.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class TIMView extends PercentRelativeLayout {

    private static final String TAG ="TIMView";

    private Button btn_send_msg;
    private TextView tv_content;

    public TIMView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot false returns the inflated root itself, so initView can look
        // up children in it; addView then attaches it exactly once.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tim_view, this, false);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
        btn_send_msg  = (Button)view.findViewById(R.id.btn_send_msg);
        tv_content  = (TextView)view.findViewById(R.id.tv_content);
        btn_send_msg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments follow sendC2CTextMessage(text, userId), so the first value is the
                // message body and the second is the recipient id.
                XYTIMManager.getInstance().sendC2CTextMessage("123","haha");
            }
        });
    }


}
