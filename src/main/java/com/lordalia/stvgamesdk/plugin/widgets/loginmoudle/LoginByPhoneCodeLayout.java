/*
 * onCreateView wires the views, pre-fills the last number unless the parent marks a new phone
 * login, and keeps the parent's shared number in step with the field. observeModel subscribes to
 * LoginByPhoneModel: loading, error toasts, the SMS send result (which starts the countdown) and
 * the login result (handled by onLogin). Clicks send a code after a number check, log in only when
 * the parent's privacy box is ticked, or switch to passwordLayout. setParentContainer must be
 * called before onCreateView, which reads parentContainer directly.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginByPhoneModel;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.MessageResultUitl;
import com.lordalia.stvgamesdk.plugin.utils.PhoneFormatCheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * SMS code login, the code page of {@link LoginByPhoneLayout}: a code is sent to the number typed
 * in, and the number with the code logs in. The link below switches to the password page.
 */
public class LoginByPhoneCodeLayout extends YTSFragment implements View.OnClickListener {
    /**
     * Cached through LoginMainPresenter.saveLoginTypeCache after a successful login here.
     */
    private static final int LOGIN_TYPE_PHONE = 2;
    /**
     * The group shows the loading overlay, and every model event except the loading one hides it
     * again.
     */
    private final LoginByPhoneGroupFragment.LoginByPhoneGroupCallback callback;
    private LoginByPhoneLayout parentContainer;
    private FragmentCallback fragmentCallback;
    private YTSFragment passwordLayout;
    private LoginByPhoneModel loginByPhoneModel;
    private EditText etPhoneNumber;
    private EditText etVerifyCode;
    private CountDownButton btnGetCode;
    private Button btnLogin;

    public LoginByPhoneCodeLayout(Context context, LoginByPhoneGroupFragment.LoginByPhoneGroupCallback callback) {
        this.mContext = context;
        this.callback = callback;
    }

    public void setParentContainer(LoginByPhoneLayout parentContainer) {
        this.parentContainer = parentContainer;
    }

    public void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    /**
     * @param passwordLayout the page the "password login" link switches to
     */
    public void setPasswordLayout(YTSFragment passwordLayout) {
        this.passwordLayout = passwordLayout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_by_phone_code_fragment, container, false);
        CustomRelativeLayout rootView = (CustomRelativeLayout) view.findViewById(R.id.root_view);
        etPhoneNumber = (EditText) view.findViewById(R.id.et_phone_number);
        etVerifyCode = (EditText) view.findViewById(R.id.et_verify_code);
        btnGetCode = (CountDownButton) view.findViewById(R.id.tv_get_verify_code);
        btnLogin = (Button) view.findViewById(R.id.btu_login_phone);
        TextView tvToPassword = (TextView) view.findViewById(R.id.tv_to_password_login);
        // Countdown length handed to the button, 60 * 1000 = 60000. The countdown starts only once
        // a code has actually been sent, in the send-message observer.
        btnGetCode.init(60 * 1000);
        btnGetCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvToPassword.setOnClickListener(this);
        // A missing preference entry leaves the field empty.
        if (!parentContainer.isNewPhoneLogin) {
            String lastNumber = PreferenceUitl.getInstance(mContext).getString("LoginSmsWindowNumber", "");
            etPhoneNumber.setText(lastNumber);
        }
        // Added after the pre-fill, so the restored number is not pushed to the parent by this
        // watcher.
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit copies the trimmed number to the parent, so the password page sees
                // the same number.
                parentContainer.setCurrentPhoneNum(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        rootView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Only the number field, the code field and the login button hand a LEFT move to
                // the outer listener. The get-code button and all other cases return null and keep
                // the default search.
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null
                        && (focused == etPhoneNumber || focused == etVerifyCode || focused == btnLogin)) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
        observeModel();
        return view;
    }

    private void observeModel() {
        loginByPhoneModel = new ViewModelProvider(this).get(LoginByPhoneModel.class);
        loginByPhoneModel.getShowLoadingView().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                callback.showLoading();
            }
        });
        loginByPhoneModel.getRefresh().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                callback.hideLoading();
                // An empty message just hides the loading overlay, with no toast.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.show(Launcher.activity, message);
                }
            }
        });
        loginByPhoneModel.getSendMessage().observe(this, new Observer<SendMessage>() {
            @Override
            public void onChanged(SendMessage sendMessage) {
                callback.hideLoading();
                // Only a valid send starts the countdown and moves focus to the code field. A
                // failed send leaves the button ready to press again.
                if (MessageResultUitl.isEfficacy(sendMessage)) {
                    btnGetCode.start();
                    etVerifyCode.requestFocus();
                }
            }
        });
        loginByPhoneModel.getLoginResult().observe(this, new Observer<LoginResult>() {
            @Override
            public void onChanged(LoginResult loginResult) {
                callback.hideLoading();
                onLogin(loginResult);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The number is formatted once and used by both the send and the login branches. The link
        // branch ignores it.
        String number = PhoneFormatCheckUtils.formatPhoneNum(etPhoneNumber.getText().toString().trim());
        if (id == R.id.tv_get_verify_code) {
            if (!PhoneFormatCheckUtils.isPhoneLegal(number)) {
                ToastUtil.show(mContext, "请输入正确的手机号");
                return;
            }
            loginByPhoneModel.messageLogin(number);
        } else if (id == R.id.btu_login_phone) {
            // With the privacy box unticked, this click does nothing here. An empty string is
            // passed as the third argument.
            if (parentContainer.getPrivacyChecked()) {
                loginByPhoneModel.phoneCodeLogin(number, etVerifyCode.getText().toString().trim(), "");
            }
        } else if (id == R.id.tv_to_password_login) {
            if (fragmentCallback != null) {
                // The target is whatever setPasswordLayout stored, which is null if it was never
                // called.
                fragmentCallback.gotoYTSFragment(passwordLayout);
            }
        }
    }

    private void onLogin(LoginResult loginResult) {
        // A null result only shows a toast, and nothing is saved.
        if (loginResult == null) {
            ToastUtil.show(mContext, "登录异常");
            return;
        }
        // Stores the account and nickname, saves the auto-login names, passes the result to the
        // native login, and caches the login type. It then records privacy consent and the visitor
        // flags, and finally fires the completion listener.
        UserLogin.setXYAccountName(loginResult.getXyAccount());
        UserLogin.setUserNickName(loginResult.getGameNickName());
        InitInfo.saveAotuLoginname(mContext, loginResult.getXyAccount());
        InitInfo.saveAotuLoginnameByPhone(mContext, loginResult.getXyAccount());
        Launcher.getInstance().callNativeLogin(loginResult);
        LoginMainPresenter.saveLoginTypeCache(LOGIN_TYPE_PHONE);
        // Login here required the privacy box to be ticked, so that consent is saved.
        PreferenceUitl.getInstance(mContext).saveBoolean("has_checked_privacy", true);
        RecordStatusUtil.getInstance().setVisitorStatus(true);
        RecordStatusUtil.getInstance().setVisitor(true);
        // The completion listener is optional. Without one, the login steps above still run.
        if (LoginStatusManager.getInstance().getLoginStatus() != null) {
            LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // On return, takes the number typed on the sibling page. Setting it fires the watcher,
        // which writes the same value back to the parent, and an empty shared number leaves the
        // field as it was.
        if (etPhoneNumber != null && parentContainer != null && !TextUtils.isEmpty(parentContainer.getCurrentPhoneNum())) {
            etPhoneNumber.setText(parentContainer.getCurrentPhoneNum());
        }
    }

    @Override
    public View getFirstFocusView() {
        // For example, with the number filled and the code empty, focus goes to the get-code
        // button; with both filled, it goes to the login button.
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
            return etPhoneNumber;
        }
        if (TextUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
            return btnGetCode;
        }
        return btnLogin;
    }

    @Override
    public boolean requestTargetFocus() {
        getFirstFocusView().requestFocus();
        return true;
    }

    @Override
    public boolean needNextFocusView(View currentView, int direction) {
        // Unlike the focus search listener above, only the number field reports that it needs the
        // outer next view.
        return direction == View.FOCUS_LEFT && currentView == etPhoneNumber;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Cancels the countdown so it does not keep ticking after the page is gone.
        btnGetCode.cancel();
    }
}
