/*
 * Hosts a CouponFragment in a dialog and tracks the dialog that is showing in a static field. The
 * constructor wires show and dismiss listeners that set and clear INSTANCE. initView finds the top
 * bar, adds the fragment to fl_container through the dialog's fragment layout manager, and sends
 * focus that leaves the fragment to the bar. Back presses go to the fragment manager first and
 * close the dialog only when it does not use them.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.OnNextFocusViewListener;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.CouponFragment;

/**
 * The voucher mall as a window of its own: it shows the user centre's voucher page (mall and my
 * vouchers) under a back bar. INSTANCE is the mall that is open, so a payment result can refresh
 * its vouchers.
 */
public class UserCouponMall extends BaseDialog {
    /**
     * Set when a dialog is shown and cleared when it is dismissed, so it is null while none is
     * showing; with two open it holds the one shown last.
     */
    public static UserCouponMall INSTANCE;
    /**
     * Kept as a field because the focus listener reads it after initView has returned.
     */
    private ScoreTopBarLayout topBar;

    public UserCouponMall(Context context) {
        super(context);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                INSTANCE = UserCouponMall.this;
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears only if this dialog is still the recorded one, so dismissing an older
                // dialog after a newer one showed leaves the newer reference in place.
                if (INSTANCE == UserCouponMall.this) {
                    INSTANCE = null;
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_coupon_mall;
    }

    @Override
    public void initView(View view) {
        topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("代金券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ViewGroup container = (ViewGroup) view.findViewById(R.id.fl_container);
        CouponFragment couponFragment = new CouponFragment();
        // Leaving the page to the left goes to the back bar, the only thing beside it.
        couponFragment.setOnNextFocusViewListener(new OnNextFocusViewListener() {
            @Override
            public View nextFocusView() {
                return topBar.getFirstFocusView();
            }
        });
        // The fragment goes into the same manager that onBackPressed consults, so back presses
        // reach the coupon page before the dialog.
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        transaction.add(container, couponFragment, true);
        transaction.commit();
    }

    @Override
    public int getBackGroundColor() {
        // Alpha byte 00 makes this fully transparent, so nothing behind the window is dimmed.
        return Color.parseColor("#00000000");
    }

    @Override
    public void onBackPressed() {
        // The manager returns false when nothing inside used the press; only then does the dialog
        // close.
        if (!getFragmentLayoutManager().onBackPressed()) {
            dismiss();
        }
    }
}
