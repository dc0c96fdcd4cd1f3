/*
 * Every way of leaving goes through choose, which dismisses the dialog before it calls the
 * listener, so the listener can open something new with this dialog already gone. The back key
 * counts as close, so the listener hears TYPE_CLOSE for back just as for the close button. setNum
 * writes into tvNum, which initView assigns, so the count can be set only once the view is built.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Shown after an ad video was watched to the end: how many points it earned, with "close" and
 * "watch another" choices that go to the AddedPointDialogListener as type 1 and 2.
 */
public class AddedPointsDialog extends BaseDialog {
    public static final int TYPE_CLOSE = 1;
    public static final int TYPE_NEXT = 2;
    private TextView tvNum;
    private AddedPointDialogListener listener;

    public AddedPointsDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.addedpoints_layout;
    }

    @Override
    public void initView(View view) {
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        Button btnClose = (Button) view.findViewById(R.id.btn_close);
        Button btnNext = (Button) view.findViewById(R.id.btn_next);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(TYPE_CLOSE);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(TYPE_NEXT);
            }
        });
        // Focus starts on next, so pressing the confirm key right away chooses TYPE_NEXT.
        btnNext.requestFocus();
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    public void setListener(AddedPointDialogListener listener) {
        this.listener = listener;
    }

    public void setNum(int num) {
        // Adds a plus sign in front; for example, setNum(5) shows +5.
        tvNum.setText("+" + num);
    }

    private void choose(int type) {
        dismiss();
        // With no listener, choosing only closes the dialog.
        if (listener != null) {
            listener.onClick(type);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            choose(TYPE_CLOSE);
            // Consumes the key, so the base class does not handle back as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface AddedPointDialogListener {
        /**
         * @param type {@link #TYPE_CLOSE} or {@link #TYPE_NEXT}
         */
        void onClick(int type);
    }
}
