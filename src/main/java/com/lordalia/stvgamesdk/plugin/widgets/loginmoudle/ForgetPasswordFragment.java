/*
 * The first page reads an account and asks RetrievePasswordVM to confirm it. When bind info
 * arrives, it opens RetrievePasswordStep2Layout in the child container. Later steps open and close
 * through stepCallback, and `steps` mirrors that child stack, so back handling, focus and preStep
 * can find the top step. Leaving by the top bar, by the back key with no steps open, or by the
 * close broadcast shows LoginByYAccountLayout in the outer manager and removes this fragment. The
 * receiver registered in onCreateView is unregistered in onFinish.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePasswordStep4Dialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RetrievePasswordVM;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Password recovery inside the TV login dialog. The first step, shown by this page itself, asks for
 * the account and looks up what is bound to it; the later steps (ways to recover, SMS code, new
 * password, customer service) open over it in the same area. Leaving the flow goes back to the
 * account login page.
 */
public class ForgetPasswordFragment extends YTSFragment {
    private LoginByYAccountFragment parentContainer;
    private EditText etAccount;
    private ViewGroup stepContainer;
    /**
     * Steps in the order they were last shown, with the top at the end. A step that closed itself
     * may still be listed, so onBackPressed and getFirstFocusView drop entries that are no longer
     * added before using the top.
     */
    private final List<YTSFragment> steps = new ArrayList<>();

    /**
     * Handed to every step. preStep returns to the given step, while nextStep and gotoYTSFragment
     * both open it over the current one.
     */
    private final FragmentCallback stepCallback = new FragmentCallback() {
        @Override
        public void preStep(YTSFragment fragment) {
            backTo(fragment);
        }

        @Override
        public void nextStep(YTSFragment fragment) {
            openStep(fragment);
        }

        @Override
        public void gotoYTSFragment(YTSFragment fragment) {
            openStep(fragment);
        }
    };

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            backToLogin();
        }
    };

    public ForgetPasswordFragment(Context context, BaseDialog dialog) {
        this.mContext = context;
    }

    /**
     * Read only by needNextFocusView, to check whether the outer container can supply a next focus
     * view.
     */
    public void setParentContainer(LoginByYAccountFragment parentContainer) {
        this.parentContainer = parentContainer;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_retrieve_password_fragment, container, false);
        stepContainer = (ViewGroup) view.findViewById(R.id.fl_container);
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.tv_retrieve_password_tips);
        // The top bar's back action leaves the whole flow, not just the current step.
        topBar.setTitleAndBack("找回密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLogin();
            }
        });
        etAccount = (EditText) view.findViewById(R.id.et_account);
        etAccount.setHint("请输入" + SubjectManager.getInstance().getAccountDesc());
        Button btnNext = (Button) view.findViewById(R.id.btn_next);
        // A new password set by the last step closes the whole flow.
        mContext.registerReceiver(closeReceiver, new IntentFilter(RetrievePasswordStep4Dialog.ACTION_CLOSE_PAGE));
        final RetrievePasswordVM retrievePasswordVM = new ViewModelProvider(this).get(RetrievePasswordVM.class);
        // Each emitted bind info builds a fresh step-two page with the trimmed account and the
        // bound phone, then opens it over this page.
        retrievePasswordVM.getBindInfoMutableLiveData().observe(this, new Observer<XYBindInfo>() {
            @Override
            public void onChanged(XYBindInfo xyBindInfo) {
                RetrievePasswordStep2Layout step2 = new RetrievePasswordStep2Layout(mContext);
                step2.setData(etAccount.getText().toString().trim(), xyBindInfo.getPhone());
                step2.setForgetPasswordCallback(stepCallback);
                openStep(step2);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means an account of only spaces counts as empty and only shows the
                // toast, with no request.
                String account = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.show(mContext, "请输入" + SubjectManager.getInstance().getAccountDesc());
                    return;
                }
                retrievePasswordVM.confirmAccount(account);
            }
        });
        return view;
    }

    /**
     * Opens a step over the current one; a step that closes itself shows the one below again.
     */
    private void openStep(YTSFragment step) {
        if (step == null) {
            return;
        }
        YTSFragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A step already held by the manager is shown again instead of being added a second time.
        if (step.isAdded()) {
            transaction.show(step, true);
        } else {
            transaction.add(stepContainer, step, true);
        }
        transaction.commit();
        // Remove then add moves a reopened step to the end without duplicating it, so the list
        // order matches what is on top.
        steps.remove(step);
        steps.add(step);
    }

    /**
     * Closes the steps opened after the given one and shows it again; with no such step the flow
     * returns to its first page.
     */
    private void backTo(YTSFragment step) {
        YTSFragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Pops steps from the top until the given one is on top. For example, with [A,B,C],
        // backTo(A) removes C and B and shows A. A null step, or one not in the list, empties the
        // list and returns to the account page.
        while (!steps.isEmpty() && steps.get(steps.size() - 1) != step) {
            YTSFragment last = steps.remove(steps.size() - 1);
            if (last.isAdded()) {
                transaction.remove(last);
            }
        }
        if (step != null && step.isAdded()) {
            transaction.show(step, true);
        }
        transaction.commit();
        // With no step left, focus goes back to the account field so it does not stay on a removed
        // view.
        if (steps.isEmpty()) {
            etAccount.requestFocus();
        }
    }

    /**
     * Leaves the recovery flow and shows the account login page again.
     */
    void backToLogin() {
        // The outer manager is used because this page and the login page are siblings there. The
        // login page is looked up by class, and this page is removed even if that lookup finds
        // nothing.
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        YTSFragment loginPage = getFragmentLayoutManager().getYTSFragment(LoginByYAccountLayout.class);
        if (loginPage != null) {
            transaction.show(loginPage, true);
        }
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Registration happens only in onCreateView, so a finish without a created view makes
        // unregister throw IllegalArgumentException, which is ignored.
        try {
            mContext.unregisterReceiver(closeReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    @Override
    public boolean onBackPressed() {
        // Drops entries whose step has already closed itself.
        while (!steps.isEmpty() && !steps.get(steps.size() - 1).isAdded()) {
            steps.remove(steps.size() - 1);
        }
        if (!steps.isEmpty()) {
            // For example, [S2,S3] goes back to S2 and closes S3, while [S2] calls backTo(null),
            // which closes S2 and shows the account page. The method always returns true.
            backTo(steps.size() > 1 ? steps.get(steps.size() - 2) : null);
            return true;
        }
        backToLogin();
        return true;
    }

    @Override
    public View getFirstFocusView() {
        // Same pruning as onBackPressed, so focus goes to the step actually on top, which picks
        // its own first focus view.
        while (!steps.isEmpty() && !steps.get(steps.size() - 1).isAdded()) {
            steps.remove(steps.size() - 1);
        }
        if (!steps.isEmpty()) {
            return steps.get(steps.size() - 1).getFirstFocusView();
        }
        return etAccount;
    }

    @Override
    public boolean requestTargetFocus() {
        // Always returns true after focusing the view chosen by getFirstFocusView.
        getFirstFocusView().requestFocus();
        return true;
    }

    @Override
    public boolean needNextFocusView(View currentFocus, int direction) {
        // Only a LEFT move from the account field asks for the outer next view, and only when the
        // outer container has a listener for it.
        return direction == View.FOCUS_LEFT && currentFocus == etAccount
                && parentContainer != null && parentContainer.getOnNextFocusViewListener() != null;
    }
}
