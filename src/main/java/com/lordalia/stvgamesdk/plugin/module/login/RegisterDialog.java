/*
 * A registration form built on BaseMvpDialog. initView finds the fields and creates a random UUID
 * that names this dialog's cross-screen input session. The show listener, which runs after
 * initView, turns that UUID into a QR code and starts the presenter's polling on it. Text typed on
 * the phone arrives through onInputContentSuccess and goes into whichever field has focus.
 * Register goes through the presenter and answers in registerSuccess or registerFailed. Every way
 * out goes through leave, which dismisses the dialog (and so stops polling) and then calls the
 * static back-pressed callback.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.module.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RegisterPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.EditTextUtil;
import com.lordalia.stvgamesdk.plugin.utils.KeyboardUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

import java.util.UUID;

/**
 * Registers a new account (RegisterPresenter), with the text typed on the phone filled in on TVs
 * (cross-screen input). A registered account is handed to the login dialog that opened this one;
 * leaving lets that dialog take up its own cross-screen input again.
 */
public class RegisterDialog extends BaseMvpDialog<RegisterContract.View, RegisterPresenter> implements RegisterContract.View, View.OnClickListener {
    private static final String TAG = "RegisterDialog";

    public interface OnRegisterCompleted {
        void onRegisterCompleted(String account, String password);
    }

    public interface OnRegisterBackPressedCallback {
        void onPolling();
    }

    /**
     * Static, so it outlives this dialog. The callback set last is called by every RegisterDialog
     * that leaves.
     */
    private static OnRegisterBackPressedCallback onRegisterBackPressedCallback;

    private EditText etAccount, etPassword, etPasswordAgain, etInvitationCode;
    private PrivacyView privacyView;
    private ImageView ivQr;
    private View qrLayout;
    private TextView tvQr;
    /**
     * Created in initView with a random UUID. The QR code and the polling both use it, so text
     * from the phone is matched to this session only.
     */
    private String uuid;
    private OnRegisterCompleted registerCompleted;

    public RegisterDialog(@NonNull Context context) {
        super(context);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Cross-screen input only runs on TVs with remote input on.
                if (!DensityUtil.isPhone(mContext) && DatConfigManager.getInstance().isRemoteInputOpened()) {
                    qrLayout.setVisibility(View.VISIBLE);
                    tvQr.setVisibility(View.VISIBLE);
                    showQrImage();
                    // Polling runs on the same uuid that the QR code just shown encodes.
                    presenter.startPolling(uuid);
                } else {
                    // INVISIBLE rather than GONE keeps the space of the QR area, so the form is
                    // laid out the same either way.
                    qrLayout.setVisibility(View.INVISIBLE);
                    tvQr.setVisibility(View.INVISIBLE);
                }
                etAccount.requestFocus();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismiss, including the one inside leave, so no polling ticks
                // outlive the dialog.
                presenter.stopPolling();
            }
        });
    }

    /**
     * The login dialog's way to start its own polling again when the user leaves this one.
     */
    public static void setOnRegisterBackPressedCallback(OnRegisterBackPressedCallback callback) {
        onRegisterBackPressedCallback = callback;
    }

    public void setRegisterCompleted(OnRegisterCompleted registerCompleted) {
        this.registerCompleted = registerCompleted;
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_register_y_account;
    }

    @Override
    public void initView(View view) {
        etAccount = view.findViewById(R.id.et_register_y_account);
        etPassword = view.findViewById(R.id.et_register_y_account_password);
        etPasswordAgain = view.findViewById(R.id.et_register_y_account_password_again);
        etInvitationCode = view.findViewById(R.id.et_invitation_code);
        Button btnRegister = view.findViewById(R.id.btu_register_y_account);
        ImageView ivLogo = view.findViewById(R.id.iv_logo);
        ivLogo.setImageResource(SubjectManager.getInstance().getXyLogo());
        privacyView = view.findViewById(R.id.privacyView);
        TextView tvLogin = view.findViewById(R.id.tv_y_account_login);
        ScoreTopBarLayout topBar = view.findViewById(R.id.tv_register_y_account_tips);
        // The title is the subject's account description plus a fixed suffix. Its action, like the
        // login link, goes through onBackPressed and so through leave.
        topBar.setTitleAndAction(SubjectManager.getInstance().getAccountDesc() + "注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        qrLayout = view.findViewById(R.id.rl_qr_layout);
        ivQr = view.findViewById(R.id.qr_iv);
        tvQr = view.findViewById(R.id.tv_qr);
        uuid = UUID.randomUUID().toString();

        btnRegister.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        view.findViewById(R.id.tv_privacy).setOnClickListener(this);
        view.findViewById(R.id.tv_user_agreement).setOnClickListener(this);
    }

    private void showQrImage() {
        String inputUrl = Utils.getInputUrl(uuid);
        // The QR code encodes the input URL for uuid, with the subject's center image in the
        // middle.
        Bitmap center = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
        ivQr.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(mContext, inputUrl, center));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btu_register_y_account) {
            // Registration goes ahead only when the privacy view reports the agreement as
            // accepted.
            if (privacyView.checkAgreementStatus()) {
                doRegister();
            }
        } else if (id == R.id.tv_y_account_login) {
            onBackPressed();
        } else if (id == R.id.tv_privacy) {
            new UserPrivacyDialog(getContext()).show();
        } else if (id == R.id.tv_user_agreement) {
            new UserAgreementDialog(getContext()).show();
        }
    }

    private void doRegister() {
        // When offline, a toast is shown and no loading view starts, so there is nothing to hide
        // later.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }
        showLoadingView();
        // All four values are trimmed before they reach the presenter. The loading view shown just
        // above is hidden again in registerSuccess, registerFailed or bindFailed.
        presenter.register(etAccount.getText().toString().trim(), etPassword.getText().toString().trim(),
                etPasswordAgain.getText().toString().trim(), etInvitationCode.getText().toString().trim());
    }

    @Override
    public void registerSuccess(String userName, String pwd) {
        hideLoadingView();
        ToastUtil.show(mContext, "注册成功");
        if (registerCompleted != null) {
            // The account and password are handed to the caller before leave closes this dialog.
            registerCompleted.onRegisterCompleted(userName, pwd);
        }
        leave();
    }

    @Override
    public void registerFailed(String msg) {
        hideLoadingView();
        ToastUtil.show(mContext, msg);
    }

    @Override
    public void bindSuccess(AccountBindBean bean) {
    }

    @Override
    public void bindFailed(String msg) {
        hideLoadingView();
        ToastUtil.show(mContext, msg);
    }

    @Override
    public void onInputContentSuccess(String content) {
        LOG.CC("跨端输入 -- content : " + content);
        KeyboardUtil.hideInputKeyboard(mContext, etAccount);
        // The text goes into the view that has focus now, which can be any of the four fields, not
        // only the account.
        EditTextUtil.setText(getCurrentFocus(), content);
    }

    @Override
    public void onInputContentError(String message) {
        LOG.CC("跨端输入 -- 获取跨端数据错误 ： " + message);
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    /**
     * Dismiss comes first, so this dialog's polling stops before the callback lets the login
     * dialog start its own.
     */
    private void leave() {
        dismiss();
        if (onRegisterBackPressedCallback != null) {
            onRegisterBackPressedCallback.onPolling();
        }
    }
}
