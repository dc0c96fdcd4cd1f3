/*
 * Shows the manual recovery page with a customer service phone number and QQ number read from
 * DatConfigManager. An empty value falls back to a fixed default. When SubjectManager.isYouHao is
 * true, both texts are replaced by string resources regardless of what was read. The top bar's
 * action asks the FragmentCallback to go back to the RetrievePasswordStep2Layout held by the
 * fragment layout manager.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordStep3Layout extends YTSFragment {

    private Context mContext;

    /**
     * Set through setForgetPasswordCallback; while it is null, the top bar's back action does
     * nothing.
     */
    FragmentCallback fragmentCallback;

    public RetrievePasswordStep3Layout(Context context) {
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_retrieve_password_step_3_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ScoreTopBarLayout scoreTopBarLayout = view.findViewById(R.id.tv_retrieve_password_step3_tips);
        scoreTopBarLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The earlier step is fetched by class from the fragment layout manager rather
                // than created anew, so its existing instance is what preStep receives.
                if (fragmentCallback != null) {
                    // 返回上一步
                    fragmentCallback.preStep(getFragmentLayoutManager()
                            .getYTSFragment(RetrievePasswordStep2Layout.class));
                }
            }
        });


        PercentRelativeLayout RetrievePasswordByNumber = view.findViewById(R.id.rl_retrieve_password_by_number_con_layout);
        PercentRelativeLayout RetrievePasswordByPerson = view.findViewById(R.id.rl_retrieve_password_by_person_con_layout);

        TextView tvServerPhone = (TextView) view.findViewById(R.id.tv_retrieve_server_phone);
        String serverPhone = DatConfigManager.getInstance().getServicePhoneNumber();
        // The configured value is logged before any fallback, so the log shows an empty value
        // whenever the default ends up displayed.
        LOG.CC("QRS 客服电话 ： " + serverPhone);
        // TextUtils.isEmpty is true for both null and "", so either one yields the default number.
        if (TextUtils.isEmpty(serverPhone)) {
            serverPhone = "400-000-0000";
        }
        tvServerPhone.setText(serverPhone);


        TextView tvServerQq = (TextView) view.findViewById(R.id.tv_retrieve_server_qq);
        // Same fallback pattern as the phone number: it is logged first, then replaced only when
        // null or empty.
        String customer_Q_Q = DatConfigManager.getInstance().getGameCustomerQQ();

        LOG.CC("QRS 客服QQ ： " + customer_Q_Q);
        if (TextUtils.isEmpty(customer_Q_Q)) {
            customer_Q_Q = "1000000000";
        }
        tvServerQq.setText(customer_Q_Q);

        // This check runs last, so on this branch it overrides both the configured values and the
        // defaults set above.
        if(SubjectManager.getInstance().isYouHao()){
            tvServerPhone.setText(mContext.getResources().getString(R.string.find_password_server_ph));
            tvServerQq.setText(mContext.getResources().getString(R.string.find_password_server_qq));
        }

        // Making both containers focusable in touch mode lets a tap give them focus, not only key
        // navigation.
        RetrievePasswordByNumber.setFocusableInTouchMode(true);
        RetrievePasswordByPerson.setFocusableInTouchMode(true);
    }

    public void setForgetPasswordCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }
}
