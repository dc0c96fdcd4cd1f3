/*
 * Shows three Huabei instalment options and turns the order amount into a per-instalment price for
 * each. initView must run before setData, because setData walks the option views that initView
 * stores.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * Lets the user pick the number of Huabei instalments. Each option is tagged with its number of
 * instalments; choosing one hands that option view to the confirm callback.
 */
public class SelectStageDialog extends BaseDialog {
    /**
     * Index i here pairs with the i-th view found in initView, so the order and length must stay
     * in step with the three layout ids.
     */
    private static final int[] STAGES = {3, 6, 12};

    private ViewGroup[] stageViews;
    private View.OnClickListener onConfirmCallBack;

    public SelectStageDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_select_stage;
    }

    @Override
    public void initView(View view) {
        stageViews = new ViewGroup[]{
                (ViewGroup) view.findViewById(R.id.prl_stage_1),
                (ViewGroup) view.findViewById(R.id.prl_stage_2),
                (ViewGroup) view.findViewById(R.id.prl_stage_3)};
        for (int i = 0; i < stageViews.length; i++) {
            stageViews[i].setTag(STAGES[i]);
            stageViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click before a callback is set does nothing. The callback receives the
                    // option view, whose tag is the Integer instalment count.
                    if (onConfirmCallBack != null) {
                        onConfirmCallBack.onClick(v);
                    }
                }
            });
        }
        // Focus starts on the 3-instalment option.
        stageViews[0].requestFocus();
    }

    /**
     * @param amount the order amount in fen (hundredths of a yuan)
     */
    public void setData(double amount) {
        for (int i = 0; i < stageViews.length; i++) {
            TextView text = findText(stageViews[i]);
            if (text != null) {
                // Example: 59900 fen over 6 instalments is 59900 / 100 / 6 = 99.8333… yuan, which
                // MoneyFormat then formats for display.
                double perStage = amount / 100d / STAGES[i];
                text.setText(STAGES[i] + "期 ￥" + MoneyFormat.formatMoney(perStage) + "/期");
            }
        }
    }

    public void setOnConfirmCallBack(View.OnClickListener onConfirmCallBack) {
        this.onConfirmCallBack = onConfirmCallBack;
    }

    private static TextView findText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only direct children are searched and the first TextView wins. An option with no
            // direct TextView child is left unlabelled.
            if (group.getChildAt(i) instanceof TextView) {
                return (TextView) group.getChildAt(i);
            }
        }
        return null;
    }
}
