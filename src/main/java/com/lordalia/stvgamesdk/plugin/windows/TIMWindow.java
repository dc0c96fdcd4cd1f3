/*
 * A dialog whose layout holds a TIMView; its show and dismiss listeners are empty, and pressing
 * back calls super and then dismiss.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.im.tencent.TIMView;

public class TIMWindow extends BaseDialog {

    /**
     * Package-private field assigned from the layout in initView; nothing else in this class uses
     * it.
     */
    TIMView tim_view;

    public TIMWindow(@NonNull Context context) {
        super(context);
    }


    @Override
    public int getLayout() {
        return R.layout.layout_tim_window;
    }

    @Override
    public void initView(View root) {
        tim_view=root.findViewById(R.id.tim_view);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
