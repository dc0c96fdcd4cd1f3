/*
 * Shows the account-and-password login screen as a fragment inside a dialog, and connects its
 * widgets to a LoginByYAccountVM obtained from ViewModelProvider. Clicks either stack a sibling
 * fragment (forget password or register) on the fragment manager's root and hide this one, or
 * start a login that shows the dialog's loading view and passes the trimmed credentials to the
 * view model. The view model answers through observed values. Success hides loading, caches login
 * type 0, finishes the fragment and stops polling. Failure shows the message and hides loading,
 * and the account, password and change-account toggle values are pushed back into the views.
 * Focus-search listeners steer D-pad movement, and moving left hands focus to the parent
 * container. The dialog is assigned only by the three-argument constructor, and login and the
 * result observers use it.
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
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.manager.XiaoMiLoginHelper;
import com.lordalia.stvgamesdk.plugin.module.login.PollingHelp;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginByYAccountVM;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Implements OnRegisterCompleted so the register fragment opened from here can pass back the new
 * credentials, which are forwarded to the view model.
 */
public class LoginByYAccountLayout extends YTSFragment implements View.OnClickListener, YAccountRegisterLayout.OnRegisterCompleted {
    private static final String TAG = "LoginByYAccountLayout";
    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private TextView tvYAccountForgetPassword;
    private TextView tvYAccountRegister;
    Button btuLoginYAccount;
    private View line;
    private PercentLinearLayout ll_change_account;
    private PrivacyView privacyView;
    private int width;
    private Context mContext;
    LoginByYAccountVM loginByYAccountVM;
    /**
     * Set through setParentContainer and may stay null; then the left-focus escape is skipped and
     * the child fragments receive null as their container.
     */
    LoginByYAccountFragment parentContainer;
    private static LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);
    private BaseDialog dialog;

    private CustomRelativeLayout root_view;

    public LoginByYAccountLayout(Context context) {
        mContext = context;
    }

    /**
     * Keeps the hosting dialog, which supplies the loading view for login and is passed on to the
     * forget-password and register fragments.
     */
    public LoginByYAccountLayout(Context context, BaseDialog baseDialog, boolean status) {
        this(context);
        this.dialog = baseDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_login_by_y_account_fragment, container, false);
        // initView must run before initData, because initData reads the edit texts and the view
        // model that initView sets up.
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View rootView) {
        root_view = (CustomRelativeLayout) rootView.findViewById(R.id.root_view);
        ll_change_account = (PercentLinearLayout) rootView.findViewById(R.id.ll_change_account);
        ll_change_account.setBackground(SelectorUtil.getBgSelector(mContext, 12, "#00000000", "#00000000", "#00000000", "#FFE600", 3));
        etYAccountNumber = (EditText) rootView.findViewById(R.id.et_y_account_number);
        // The hint is a fixed prefix followed by the account description from SubjectManager.
        etYAccountNumber.setHint("请输入" + SubjectManager.getInstance().getAccountDesc());
        etYAccountPassword = (EditText) rootView.findViewById(R.id.et_y_account_password);
        tvYAccountForgetPassword = (TextView) rootView.findViewById(R.id.tv_y_account_forget_password);
        tvYAccountRegister = (TextView) rootView.findViewById(R.id.tv_y_account_register);
        btuLoginYAccount = (Button) rootView.findViewById(R.id.btu_login_y_account);
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rootView.findViewById(R.id.tv_login_by_y_account_tips);
        if (null != topBarLayout) {
            topBarLayout.setTitleAndAction("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点X的时候，手动回调一次登录失败
                    if (LoginStatusManager.getInstance().getLoginStatus()!=null) {
                        LoginStatusManager.getInstance().getLoginStatus().onComplete(false);
                    }
                }
            });
        }
        privacyView = (PrivacyView) rootView.findViewById(R.id.privacyView);
        line = rootView.findViewById(R.id.login_by_y_account_line1);
        privacyView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View v, int direction) {
                // Moving up from the agreement checkbox goes to the register link when it is
                // visible, otherwise to the login button, since the link can be made INVISIBLE
                // below. Returning null leaves the default focus search in charge.
                if (v.getId() == R.id.cb_agree_agreement && direction == View.FOCUS_UP)
                    return tvYAccountRegister.getVisibility() == View.VISIBLE ? tvYAccountRegister : btuLoginYAccount;
                return null;
            }
        });

        ll_change_account.setOnClickListener(this);
        tvYAccountForgetPassword.setOnClickListener(this);
        tvYAccountRegister.setOnClickListener(this);
        btuLoginYAccount.setOnClickListener(this);
        // In the forced mode reported by the login helper, the register link keeps its space but
        // is hidden, and moving down from the login button jumps straight to the agreement
        // checkbox.
        if (XiaoMiLoginHelper.getInstance().isForceXiaoMi()) {
            tvYAccountRegister.setVisibility(View.INVISIBLE);
            btuLoginYAccount.setNextFocusDownId(R.id.cb_agree_agreement);
        }
        loginByYAccountVM = new ViewModelProvider(this).get(LoginByYAccountVM.class);
        // The popup width is read from the divider line after layout, because getWidth is zero
        // before the first layout pass. The listener is never removed, so initPopWindow runs again
        // on every global layout.
        line.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                width = line.getWidth();
                loginByYAccountVM.initPopWindow(width);
            }
        });
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {

            @Override
            public View focusSearch(View view, int direction) {
                // Moving left from the checkbox, the register link, the login button or either
                // field asks the parent container for the next view, which lets focus leave this
                // panel.
                if (direction == View.FOCUS_LEFT) {
                    if (view.getId() == R.id.cb_agree_agreement || view == tvYAccountRegister || view == btuLoginYAccount || view == etYAccountNumber || view == etYAccountPassword) {
                        if (parentContainer != null && parentContainer.getOnNextFocusViewListener() != null)
                            return parentContainer.getOnNextFocusViewListener().nextFocusView();
                    }
                } else {
                    // Moving down from the register link enters the privacy view. Moving right
                    // from the change-account row, the login button or the password field returns
                    // the same view, so focus stays where it is.
                    if (view == tvYAccountRegister && direction == View.FOCUS_DOWN) {
                        return privacyView.getFirstFocusView();
                    } else if (direction == View.FOCUS_RIGHT && (view == ll_change_account || view == btuLoginYAccount || view == etYAccountPassword)) {
                        return view;
                    }
                }
                return null;
            }
        });
        onListener();
    }

    public void setParentContainer(LoginByYAccountFragment parentContainer) {
        this.parentContainer = parentContainer;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_y_account_forget_password) {//忘记密码的事件
            // Both forget password and register add a new fragment on the manager root and hide
            // this one rather than removing it.
            ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment(mContext, dialog);
            forgetPasswordFragment.setParentContainer(parentContainer);
            YTSFragmentTransaction tran = getFragmentLayoutManager().beginTransaction();
            tran.add(getFragmentLayoutManager().getRoot(), forgetPasswordFragment, false);
            tran.hide(this);
            tran.commit();
        } else if (id == R.id.tv_y_account_register) {
            final OfflineGame offineGame = OfflineManager.getInstance().getOffineGame();
            // Registration is refused with a message when an offline-game config exists and its
            // register status is anything but "1". For example, status "0" shows the message,
            // while no config at all opens the register fragment.
            if (offineGame != null && !"1".equals(offineGame.getRegisterStatus())) {
                final MyAlertDialog alertDialog = MyAlertDialog.getInstance(mContext);
                // Only a confirm button is offered, and it just dismisses the alert.
                alertDialog.hideCancleBtn();
                alertDialog.setAlertMes(offineGame.getRegisterTextShow());
                alertDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            } else {
                YAccountRegisterLayout reLayout = new YAccountRegisterLayout(mContext, dialog, false);
                reLayout.setParentContainer(parentContainer);
                reLayout.setRegisterCompleted(this);
                YTSFragmentTransaction tran = getFragmentLayoutManager().beginTransaction();
                tran.add(getFragmentLayoutManager().getRoot(), reLayout, false);
                tran.hide(this);
                tran.commit();
            }
            // Polling stops in both branches, whether registration was opened or refused.
            PollingHelp.getInstance().stopPolling();
        } else if (id == R.id.btu_login_y_account) {//进行登录操作
            // Login goes ahead only when the privacy view's agreement check passes.
            if (privacyView.checkAgreementStatus()) {
                xyLogin();
            }
        } else if (id == R.id.ll_change_account) {
            // The account switcher popup is anchored to the divider line whose width sized it in
            // onGlobalLayout.
            loginByYAccountVM.showPopWindow(line);
        }
    }

    private void xyLogin() {//用户名密码登录
        // Loading is shown before the network check, so the offline path must hide it again before
        // it returns.
        dialog.showLoadingView();
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            dialog.hideLoadingView();
            return;

        }
        // Both values are trimmed, so "  bob " is sent as "bob". No emptiness check happens here.
        String account = etYAccountNumber.getText().toString().trim();
        String password = etYAccountPassword.getText().toString().trim();
        loginByYAccountVM.xyLogin(account, password);
    }

    private void onListener() {

        // This observer is the success path. It stops loading, caches login type 0, finishes this
        // fragment and stops polling.
        loginByYAccountVM.getLoginSuccessResult().observe(this, new Observer<LoginResult>() {
            @Override
            public void onChanged(LoginResult loginResult) {
                //登录成功，停止loading
                dialog.hideLoadingView();
                LoginMainPresenter.saveLoginTypeCache(0);
                finish();
                PollingHelp.getInstance().stopPolling();
            }
        });
        loginByYAccountVM.getFailedLogin().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null or empty message still hides loading but shows no toast.
                if (!TextUtils.isEmpty(s))
                    ToastUtil.show(mContext, s);
                //登录失败，停止loading
                dialog.hideLoadingView();
            }
        });
        loginByYAccountVM.getAccount().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                setAccount(s);
            }
        });
        loginByYAccountVM.getPassword().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                setPassword(s);

            }
        });
        // The Boolean value is ignored. Any emission on this source hides the switcher, and any
        // emission on the next one shows it.
        loginByYAccountVM.isGoneChangeAccountView().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                goneChangeAccountView();
            }
        });
        loginByYAccountVM.getShowChangeAccountView().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                showChangeAccountView();
            }
        });
        etYAccountNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit posts the current account text to the view model's user name. This
                // includes text written by setAccount, since setText also triggers this watcher.
                loginByYAccountVM.getUserName().postValue(s.toString());
            }
        });

    }


    @Override
    public void onFinish() {
        super.onFinish();
        // Polling is stopped whenever this fragment finishes, which covers exits other than a
        // successful login.
        PollingHelp.getInstance().stopPolling();
    }

    private void initData() {
        loginInfoNull();//检查输入的是否为空
        loginByYAccountVM.initData();
    }

    @Override
    public void onRegisterCompleted(String userName, String password) {
        loginByYAccountVM.onRegisterCompleted(userName, password);
        // After registration, the privacy view refreshes the agreement status it shows.
        privacyView.updateAgreementStatus(mContext);
    }

    @Override
    public void onShow() {
        super.onShow();
        // On non-phone devices, moving down from the password field goes to the login button.
        if (!DensityUtil.isPhone(Launcher.activity)) {
            etYAccountPassword.setNextFocusDownId(btuLoginYAccount.getId());
        }
    }

    public void setAccount(String username) {
        this.etYAccountNumber.setText(username);
        etYAccountNumber.setSelection(etYAccountNumber.length());
    }

    public void setPassword(String password) {
        //将光标放到密码的最后面
        final String register_pwd = PreferenceUitl.getInstance(mContext).getString(loginByYAccountVM.getOName() + "_xyAccountPwd_" + Utils.getAPPName(mContext), "");
        // On that channel, a non-empty password with nothing stored leaves the field blank.
        // Otherwise the password is set and the cursor moved to its end, so the password must not
        // be null on that path.
        if (ChannelUtils.isKukai() && !TextUtils.isEmpty(password) && TextUtils.isEmpty(register_pwd)) {//酷开渠道下本地未保存密码时不预填密码
            this.etYAccountPassword.setText("");
        } else {
            this.etYAccountPassword.setText(password);
            etYAccountPassword.setSelection(password.length());
        }
    }

    public void goneChangeAccountView() {
        // INVISIBLE rather than GONE, so the switcher keeps its space and the layout does not
        // shift.
        ll_change_account.setVisibility(View.INVISIBLE);
    }

    public void showChangeAccountView() {
        ll_change_account.setVisibility(View.VISIBLE);
    }

    public boolean loginInfoNull() {
        // Returns true only when both fields are empty; one filled field is enough to return
        // false.
        return etYAccountPassword.getText().toString().isEmpty() && etYAccountNumber.getText().toString().isEmpty();
    }

    public String getUsername() {
        return etYAccountNumber.getText().toString();
    }

    @Override
    public View getFirstFocusView() {
        // Focus goes to the first input still needed. For example, account "a" with password "  "
        // returns the password field. The login button is picked only when both are filled, and it
        // is made focusable first.
        String account = etYAccountNumber.getText().toString().trim();
        String password = etYAccountPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            return etYAccountNumber;
        } else if (TextUtils.isEmpty(password)) {
            return etYAccountPassword;
        } else {
            btuLoginYAccount.setFocusable(true);
            return btuLoginYAccount;
        }
    }

    @Override
    public boolean needNextFocusView(View focusView, int direction) {
        // Tells the caller that moving left from either field or the login button should hand
        // focus outward.
        return direction == View.FOCUS_LEFT && (focusView == etYAccountNumber || focusView == etYAccountPassword || focusView == btuLoginYAccount);
    }

    @Override
    public boolean requestTargetFocus() {
        // Reports true whatever requestFocus returns.
        getFirstFocusView().requestFocus();
        return true;
    }

}
