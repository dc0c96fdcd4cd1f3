/*
 * Lists the recovery options for one account and moves on through the FragmentCallback it was
 * given. The phone option builds a RetrievePasswordByPhoneLayout with the account and phone; the
 * customer service option builds a RetrievePasswordStep3Layout. Each new page gets the same
 * callback before it goes to nextStep, so later steps can navigate too. The top bar's back action
 * calls preStep with null and leaves the host to decide where back goes. The phone option's
 * visibility is set once when the view is built and is not updated afterwards.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Second step of password recovery in the login dialog: the ways this account can use, by the
 * bound phone (only when one is bound) or through customer service.
 */
public class RetrievePasswordStep2Layout extends YTSFragment implements View.OnClickListener {
    private String account;
    private String phone;
    private FragmentCallback fragmentCallback;
    private View byPhone;
    private View byPerson;

    public RetrievePasswordStep2Layout(Context context) {
        this.mContext = context;
    }

    /**
     * Must be called before the view is created.
     */
    public void setData(String account, String phone) {
        this.account = account;
        this.phone = phone;
    }

    public void setForgetPasswordCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_retrieve_password_step_2_fragment, container, false);
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.tv_retrieve_password_step2_tips);
        topBar.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentCallback != null) {
                    fragmentCallback.preStep(null);
                }
            }
        });
        byPhone = view.findViewById(R.id.rl_retrieve_password_by_number_parent_layout);
        byPerson = view.findViewById(R.id.rl_retrieve_password_by_person_parent_layout);
        // A null or empty phone hides the phone option, so an account without a bound phone sees
        // only customer service.
        byPhone.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        byPhone.setOnClickListener(this);
        byPerson.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Without a callback a click does nothing, because there is no page to move to.
        if (fragmentCallback == null) {
            return;
        }
        // One listener serves both options and tells them apart by view ID.
        int id = v.getId();
        if (id == R.id.rl_retrieve_password_by_number_parent_layout) {
            RetrievePasswordByPhoneLayout byPhoneLayout = new RetrievePasswordByPhoneLayout(mContext);
            byPhoneLayout.setNumber(account, phone);
            byPhoneLayout.setForgetPasswordCallback(fragmentCallback);
            fragmentCallback.nextStep(byPhoneLayout);
        } else if (id == R.id.rl_retrieve_password_by_person_parent_layout) {
            RetrievePasswordStep3Layout step3Layout = new RetrievePasswordStep3Layout(mContext);
            step3Layout.setForgetPasswordCallback(fragmentCallback);
            fragmentCallback.nextStep(step3Layout);
        }
    }

    @Override
    public View getFirstFocusView() {
        // When the phone option is hidden, focus starts on customer service; for example,
        // setData(account, null) makes this return byPerson.
        return byPhone.getVisibility() == View.VISIBLE ? byPhone : byPerson;
    }

    @Override
    public boolean requestTargetFocus() {
        // Returns true whether or not the view actually took focus.
        getFirstFocusView().requestFocus();
        return true;
    }
}
