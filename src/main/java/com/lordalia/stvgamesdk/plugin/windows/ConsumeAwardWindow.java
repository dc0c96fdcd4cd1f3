/*
 * Tells the player how many vouchers a purchase produced. The count is the number of PayGift
 * entries handed to addData, gathered across calls. Each button closes the window first; "View"
 * then opens the user centre at the coupon item.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.PayGift;

import java.util.ArrayList;
import java.util.List;

/**
 * After a purchase: tells the player how many vouchers the purchase brought. "View" opens the
 * vouchers in the user centre, "OK" closes.
 */
public class ConsumeAwardWindow extends BaseDialog {
    /**
     * Assigned after the base constructor, which is fine because only addData uses it.
     */
    private final List<PayGift> payGifts = new ArrayList<>();
    private TextView tvAward;

    public ConsumeAwardWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_consume_award;
    }

    @Override
    public void initView(View view) {
        tvAward = (TextView) view.findViewById(R.id.tv_award);
        Button btnView = (Button) view.findViewById(R.id.btn_view);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Opened only after this window has been dismissed, so the two are never on screen
                // together.
                UserCenterDialog.showSelectItem("coupon", false);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnOk.requestFocus();
    }

    /**
     * Gifts add up across calls, e.g. 2 then 3 shows 5. A null list adds nothing but still
     * rewrites the text, so the view must exist by then.
     */
    public void addData(List<PayGift> gifts) {
        if (gifts != null) {
            payGifts.addAll(gifts);
        }
        tvAward.setText("恭喜获得" + payGifts.size() + "张代金券，已放入您的账户");
    }
}
