/*
 * Shows a consent notice before payment and records, per logged-in account, whether it has been
 * shown. The notice text asks the user to allow order details to be passed to third parties, and
 * it is filled in each time the dialog appears. Tapping the privacy text opens UserPrivacyDialog.
 * The refuse button dismisses by default, while the agree button does nothing until a caller
 * supplies a listener. hasShow and setShow share one preference flag per account, stored under
 * PAY_TOAST followed by that account's getXyAccount value.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

public class PayToastDialog extends BaseDialog {

    private TextView tv_game;
    private TextView tv_privacy;
    private Button refuseBtn;
    private Button agreeBtn;

    /**
     * Key prefix. The account value is appended so each account keeps its own flag: for example,
     * account "abc" gives key "pay_toastabc".
     */
    private static final String PAY_TOAST = "pay_toast";

    public PayToastDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_pay_toast;
    }

    @Override
    public void initView(View view) {
        tv_game = view.findViewById(R.id.tv_game_name);
        tv_privacy = view.findViewById(R.id.tv_privacy);
        refuseBtn = (Button) view.findViewById(R.id.bt_information_refuse);
        // This is the default refuse action, and setRefuseListener replaces it.
        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        agreeBtn = (Button) view.findViewById(R.id.bt_information_agree);

        // The text is set on show rather than in initView, so the app name is read when the dialog
        // appears. Focus starts on refuse, so a key press with no navigation declines.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                refuseBtn.requestFocus();
                tv_game.setText(setText());
            }
        });


        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserPrivacyDialog(getContext()).show();
            }
        });
    }

    /**
     * Returns a builder holding two paragraphs, each indented by eight spaces, with the app name
     * from DeviceState in brackets in the first.
     */
    public StringBuilder setText() {
        StringBuilder builder = new StringBuilder();
        builder.append("        感谢您信任并使用").append("【").append(DeviceState.getAppName(getContext())).append("】")
                .append("为向您提供游戏充值支付服务，我们需要收集您的订单信息").append("（包括所购产品名称、支付金额、订单价格、订单时间、支付方式）")
                .append("，并向第三方提供，以帮助您顺利完成交易、保障您的交易安全、查询订单信息、提供客户服务。")
                .append("\n")
                .append("        如您同意我们向第三方提供，请您点击“同意”开始使用我们的充值支付服务，我们将尽全力保护您的个人信息安全。" +
                        "如您不同意提供上述信息，您将无法使用充值支付服务，但不影响您正常使用我们的其他服务。");

        return builder;
    }

    /**
     * Call this only after initView has run. Before that, agreeBtn is null and the listener is
     * ignored.
     */
    public void setPositiveButton(View.OnClickListener onClickListener) {
        if (agreeBtn != null) {
            agreeBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * Replaces the default dismiss listener. refuseBtn has no null guard here, so initView must
     * already have assigned it.
     */
    public void setRefuseListener(View.OnClickListener onClickListener) {
        refuseBtn.setOnClickListener(onClickListener);
    }

    /**
     * Back and the default refuse button both only dismiss, so no consent state is saved.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Returns false when no account is logged in or no flag was saved for the current account.
     */
    public static boolean hasShow() {
        LoginResult currentLoginAccount = YTSRuntime.getInstance().getCurrentLoginAccount();
        return currentLoginAccount != null ? PreferenceUitl.getInstance(Launcher.activity).getBoolean(PAY_TOAST + currentLoginAccount.getXyAccount(), false) : false;
    }

    /**
     * Does nothing when no account is logged in, so hasShow keeps returning false in that case.
     */
    public static void setShow() {
        LoginResult currentLoginAccount = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (currentLoginAccount != null) {
            PreferenceUitl.getInstance(Launcher.activity).saveBoolean(PAY_TOAST + currentLoginAccount.getXyAccount(), true);
        }
    }
}
