/*
 * Builds the account registration form: account, password, repeated password and an optional
 * invitation code, plus a privacy view whose agreement must pass before a submit goes through.
 * Submitting checks the network and passes the trimmed fields to RegisterViewModel.register. The
 * result comes back asynchronously through two observed LiveData values, one carrying the new
 * credentials and one a failure message. On success the privacy flag is saved, the invitation code
 * is sent, the page switches back to LoginByYAccountLayout, and the OnRegisterCompleted listener
 * receives the credentials. Custom focus-search listeners steer key navigation inside the form.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AddInvitationCode;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RegisterViewModel;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.HashMap;
import java.util.Map;

public class YAccountRegisterLayout extends YTSFragment implements View.OnClickListener {

    private Context mContext;

    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private EditText etYAccountPasswordAgain;
    private EditText et_invitation_code;
    private PrivacyView privacyView;
    private CustomRelativeLayout root_view;
    /**
     * Only the three-argument constructor sets this; with the one-argument constructor it stays
     * null, and onBackPressed skips hiding a loading view.
     */
    private BaseDialog dialog;

    /**
     * Optional listener that receives the account and password after a successful registration.
     */
    private OnRegisterCompleted registerCompleted;
    LoginByYAccountFragment parentContainer;
    RegisterViewModel registerViewModel;

    public YAccountRegisterLayout(Context context) {
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_register_y_account_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * Also keeps the BaseDialog, so leaving through the back key can hide its loading view.
     */
    public YAccountRegisterLayout(Context context, BaseDialog baseDialog, boolean supportMultiThread) {
        this(context);
        dialog = baseDialog;
    }

    private void initView(View view) {

        // The view model is obtained for this fragment, and both observers below use this fragment
        // as their owner.
        registerViewModel = new ViewModelProvider(this).get(RegisterViewModel.class);
        root_view = view.findViewById(R.id.root_view);
        etYAccountNumber = (EditText) view.findViewById(R.id.et_register_y_account);
        etYAccountPassword = (EditText) view.findViewById(R.id.et_register_y_account_password);
        etYAccountPasswordAgain = (EditText) view.findViewById(R.id.et_register_y_account_password_again);
        et_invitation_code = (EditText) view.findViewById(R.id.et_invitation_code);
        privacyView = view.findViewById(R.id.privacyView);

        Button btuLoginYAccount = (Button) view.findViewById(R.id.btu_register_y_account);
        TextView tvQuickLogin = (TextView) view.findViewById(R.id.tv_y_account_login);

        ScoreTopBarLayout scoreTopBarLayout = view.findViewById(R.id.tv_register_y_account_tips);

        tvQuickLogin.setOnClickListener(this);
        scoreTopBarLayout.setTitleAndBack("账号注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin();
            }
        });

        btuLoginYAccount.setOnClickListener(this);
        // Inside the privacy view, moving up from the agreement checkbox jumps to the register
        // button; every other case returns null.
        privacyView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (focused.getId() == R.id.cb_agree_agreement && direction == View.FOCUS_UP) {
                    return btuLoginYAccount;
                }
                return null;
            }
        });
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // A left press on the checkbox, the button or any of the three main fields returns
                // the focused view itself, so focus stays put.
                if (direction == View.FOCUS_LEFT) {
                    if (focused.getId() == R.id.cb_agree_agreement || focused == btuLoginYAccount || focused == etYAccountNumber
                            || focused == etYAccountPassword || focused == etYAccountPasswordAgain) {
                        return focused;
                    }
                } else if (focused == btuLoginYAccount && direction == View.FOCUS_DOWN) {
                    // Moving down from the register button enters the privacy view at its first
                    // focusable view.
                    return privacyView.getFirstFocusView();
                } else if (focused == etYAccountNumber && direction == View.FOCUS_UP) {
                    // Moving up from the account field returns that same field, which keeps focus
                    // at the top of the form.
                    return etYAccountNumber;
                }
                return null;
            }
        });
        // The account field starts focused, which is the same view getFirstFocusView reports.
        etYAccountNumber.requestFocus();

        registerViewModel.getRegisterAccountInfo().observe(this, new Observer<Map<String, String>>() {
            @Override
            public void onChanged(Map<String, String> stringStringMap) {
                // Reads the keys "userName" and "password"; a missing key gives null, which is
                // passed on unchanged.
                registerSuccess(stringStringMap.get("userName"), stringStringMap.get("password"));
            }
        });

        registerViewModel.getRegisterFailed().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                registerFailed(s);
            }
        });
    }

    public void setParentContainer(LoginByYAccountFragment parentContainer) {
        this.parentContainer = parentContainer;
    }

    private void goToLogin() {

        // The existing LoginByYAccountLayout is found by class and shown, and this page is hidden,
        // both in one committed transaction.
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        transaction.show(getFragmentLayoutManager().getYTSFragment(LoginByYAccountLayout.class), true);
        transaction.hide(this);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btu_register_y_account) {
            // A false agreement status stops the submit before the network check or any request.
            if (!privacyView.checkAgreementStatus()) {
                return;
            }
            doRegister();
        } else if (id == R.id.tv_y_account_login) {
            // The login link closes this page with finish(), while the top bar and the back key go
            // through goToLogin instead.
            finish();
        }
    }

    /**
     * Hides any dialog loading view first, then switches to the login page; returning true reports
     * that the back press was handled here.
     */
    @Override
    public boolean onBackPressed() {
        if (dialog != null) {
            dialog.hideLoadingView();
        }
        goToLogin();
        return true;
    }


    /**
     * Sends the invitation code only when non-empty. Both outcomes are only logged, so failure
     * never blocks registration. Called from registerSuccess.
     */
    private void doAddInvitationCode(String userAccount) {
        String invitationCode = et_invitation_code.getText().toString().trim();
        // The code is trimmed, so whitespace alone counts as not filled in and no request is made.
        if (!TextUtils.isEmpty(invitationCode)) {
            Map<String, String> map = new HashMap<>();
            // The request map pairs the new account with the code under these two keys.
            map.put("xyAccount", userAccount);
            map.put("userInvitationCode", invitationCode);

            Api.addUserInvitationRecord(map, new JsonCallback<AddInvitationCode>() {
                @Override
                public void onError(Exception e) {
                    LOG.i("AccountRegister", "添加邀请码未知错误");
                }

                @Override
                public void onResponse(AddInvitationCode s) {
                    LOG.i("AccountRegister", "添加邀请码");
                }
            });
        } else {
            LOG.i("AccountRegister", "邀请码未填写");
        }
    }

    /**
     * 注册动作
     */
    private void doRegister() {
        // With no connection, a toast is shown and the view model is never called.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }

        String yAccountNumber = etYAccountNumber.getText().toString().trim();
        String yAccountPassword = etYAccountPassword.getText().toString().trim();
        String yAccountPasswordAgain = etYAccountPasswordAgain.getText().toString().trim();

        // The three trimmed fields go to the view model without checks here, and the fourth
        // argument is always an empty string. The outcome arrives only through the observers set
        // in initView, not as a return value.
        registerViewModel.register(yAccountNumber,
                yAccountPassword,
                yAccountPasswordAgain,
                "");
    }


    /**
     * Order of steps: the privacy flag is saved, the invitation request is started without waiting
     * for its reply, the page returns to login, and last the listener gets the credentials.
     */
    public void registerSuccess(String userAccount, String password) {
        // The has_checked_privacy flag is stored as true only after a successful registration.
        PreferenceUitl.getInstance(mContext).saveBoolean("has_checked_privacy", true);
        doAddInvitationCode(userAccount);
        goToLogin();
        if (registerCompleted != null) {
            registerCompleted.onRegisterCompleted(userAccount, password);
        }
    }

    public void registerFailed(String message) {
        // The failure message from the view model is shown unchanged.
        ToastUtil.show(mContext, message);
    }

    public void setRegisterCompleted(OnRegisterCompleted registerCompleted) {
        this.registerCompleted = registerCompleted;
    }

    /**
     * Reports the account field as the first focus target, the same field initView focuses.
     */
    @Override
    public View getFirstFocusView() {
        return etYAccountNumber;
    }

    /**
     * Implemented by whoever calls setRegisterCompleted; it is invoked from registerSuccess with
     * the registered credentials.
     */
    public interface OnRegisterCompleted {
        void onRegisterCompleted(String userName, String password);
    }

}
