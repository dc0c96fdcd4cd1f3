/*
 * Portrait dialog that logs in with an account name and password. initView binds the layout, fills
 * its labels and logo from SubjectManager, and routes the four clickable views to onClick. The
 * presenter drives the fields through setAccount, setPassword and the change-account show/hide
 * calls, and ends each login attempt with loginSuccess or loginFailed. presenter.initData() runs
 * right after super(), so the presenter must already exist once the base constructor returns.
 */
package com.lordalia.stvgamesdk.plugin.module.login.portrait;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePassWordStep1Dialog;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginAccountContract;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginAccountPresenter;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class LoginByAccountPortraitDialog extends BaseMvpDialog<LoginAccountContract.View, LoginAccountPresenter>
        implements View.OnClickListener, LoginAccountContract.View
        , RegisterPortraitDialog.OnRegisterCompleted {

    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private ImageView iv_direction;
    private ImageView xy_logo;
    private TextView tv_account_desc;
    /**
     * May be null; loginSuccess checks it before calling onComplete.
     */
    private final LoginTvDialog.LoginCompleteListener listener;
    private TextView bt_change_account;
    private View line;
    /**
     * Pixel width of the divider line, read after layout and handed to the presenter to size the
     * account popup.
     */
    private int width;


    public LoginByAccountPortraitDialog(@NonNull Context mContext, LoginTvDialog.LoginCompleteListener listener) {
        super(mContext);
        this.listener = listener;
        presenter.initData();
    }

    @Override
    protected LoginAccountPresenter createPresenter() {
        return new LoginAccountPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_y_account_portrait;
    }

    @Override
    public void initView(View dialogView) {
        etYAccountNumber = dialogView.findViewById(R.id.et_y_account_number);
        // The hint is a fixed prefix followed by SubjectManager's account description.
        etYAccountNumber.setHint("请输" + SubjectManager.getInstance().getAccountDesc());
        etYAccountPassword = dialogView.findViewById(R.id.et_y_account_password);
        TextView tvForgetPassword = dialogView.findViewById(R.id.tv_y_account_forget_password);
        TextView tvRegister = dialogView.findViewById(R.id.tv_y_account_register);
        bt_change_account = dialogView.findViewById(R.id.tv_change_account);
        tv_account_desc = dialogView.findViewById(R.id.tv_account_desc);
        tv_account_desc.setText(SubjectManager.getInstance().getLoginTips());
        Button btuLoginYAccount = dialogView.findViewById(R.id.btu_login_y_account);
        iv_direction = dialogView.findViewById(R.id.iv_direction);
        xy_logo = dialogView.findViewById(R.id.xy_logo);
        xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        ScoreTopBarLayout topBarLayout = dialogView.findViewById(R.id.tv_login_by_y_account_tips);
        topBarLayout.setTitleAndAction(SubjectManager.getInstance().getAccountDesc() + "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        line = dialogView.findViewById(R.id.login_by_y_account_line1);
        bt_change_account.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        btuLoginYAccount.setOnClickListener(this);
        etYAccountNumber.requestFocus();
        // Before layout the line's width is 0, so it is read in a layout callback. The listener
        // stays registered, so initPopWindow runs again with the current width on each later
        // layout pass.
        line.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = line.getWidth();
                presenter.initPopWindow(width);

            }
        });

    }

    @Override
    public void onClick(View v) {
        // The register dialog gets this dialog as its completion callback, so a finished
        // registration lands in onRegisterCompleted and fills both fields.
        int vId = v.getId();
        if (vId == R.id.tv_y_account_forget_password) {
            RetrievePassWordStep1Dialog dialog = new RetrievePassWordStep1Dialog(mContext);
            dialog.show();
        } else if (vId == R.id.tv_y_account_register) {
            RegisterPortraitDialog registerDialog = new RegisterPortraitDialog(mContext);
            registerDialog.setRegisterCompleted(this);
            registerDialog.show();
        } else if (vId == R.id.btu_login_y_account) {
            xyLogin();
        } else if (vId == R.id.tv_change_account) {
            // The popup is anchored on the same line view whose width was passed to initPopWindow.
            presenter.showPopWindow(line);
        }
    }

    /**
     * The loading view appears before the network check. It is hidden here only when there is no
     * network; otherwise it stays up until the presenter calls loginSuccess or loginFailed.
     */
    private void xyLogin() {
        showLoadingView();
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            hideLoadingView();
            return;
        }
        // Both inputs are trimmed, so " bob " is sent as "bob".
        String userName = etYAccountNumber.getText().toString().trim();
        String password = etYAccountPassword.getText().toString().trim();
        presenter.login(userName, password);
    }

    @Override
    public void loginSuccess() {
        hideLoadingView();
        // Records login type 0 for account login; the phone dialog stores 2.
        LoginMainPresenter.saveLoginTypeCache(0);
        // The dialog is dismissed before the listener is told, the reverse of the phone dialog's
        // order.
        dismiss();
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void loginFailed(String errorTip) {
        hideLoadingView();
        ToastUtil.show(mContext, errorTip);
    }

    @Override
    public void setAccount(String account) {
        etYAccountNumber.setText(account);
        // Moves the caret to the end of the filled text.
        etYAccountNumber.setSelection(etYAccountNumber.length());
    }

    @Override
    public void setPassword(String password) {
        etYAccountPassword.setText(password);
        // password must not be null, because its length is read directly.
        etYAccountPassword.setSelection(password.length());
    }

    @Override
    public void goneChangeAccountView() {
        // INVISIBLE hides the views but keeps their space in the layout.
        bt_change_account.setVisibility(View.INVISIBLE);
        iv_direction.setVisibility(View.INVISIBLE);
        iv_direction.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showChangeAccountView() {
        bt_change_account.setVisibility(View.VISIBLE);
        iv_direction.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean loginInfoNull() {
        String etNumber = etYAccountNumber.getText().toString();
        String etPassword = etYAccountPassword.getText().toString();
        // True only when both fields are empty; a filled account with an empty password gives
        // false.
        return etNumber.isEmpty() && etPassword.isEmpty();
    }

    @Override
    public String getUsername() {
        // Returned untrimmed, unlike the value xyLogin sends.
        return etYAccountNumber.getText().toString();
    }

    // Fills in the credentials of the newly registered account
    @Override
    public void onRegisterCompleted(String name, String pwd) {
        // Unlike setAccount and setPassword, the caret is not moved to the end here.
        etYAccountNumber.setText(name);
        etYAccountPassword.setText(pwd);
    }
}
