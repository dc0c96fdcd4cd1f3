/*
 * Shows a dialog that binds the current visitor session to a new account name and password, and on
 * non-phone devices can also show a QR code so text can be typed on another device. initView
 * generates a random uuid and embeds it in the QR URL. The presenter polls the server with that
 * same uuid and pushes any text it receives back through onInputContentSuccess. Pressing the
 * button checks the agreement box, then doRegister hands the four trimmed fields to
 * presenter.bind, which answers through registerFailed, bindSuccess or bindFailed. Every path that
 * closes the dialog also stops the presenter's polling.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.module.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.EditTextUtil;
import com.lordalia.stvgamesdk.plugin.utils.KeyboardUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

import java.util.UUID;

/**
 * Serves as both the MVP view for RegisterPresenter and the click handler for the bind button; the
 * loading view shown in doRegister is hidden again by each reply callback.
 */
public class RegisterBindDialog extends BaseMvpDialog<RegisterContract.View, RegisterPresenter> implements RegisterContract.View, View.OnClickListener {
    private EditText etYAccountNumber, etYAccountPassword, etYAccountPasswordAgain, etInvitationCode;
    private Button btuLoginYAccount;
    private ScoreTopBarLayout ivBack;
    private ImageView iv_logo;
    /**
     * Set only by the response in userNameVerification; while true, doRegister refuses to submit.
     */
    private boolean isUserNameExists = false;
    /**
     * Notified once, only after the server answers a bind with code 200.
     */
    private LoginTvDialog.LoginCompleteListener listener;
    private PrivacyView privacyView;

    private ImageView mQRIv;
    /**
     * Random id created in initView and shared by the QR URL and the presenter's polling, so text
     * entered elsewhere can be matched to this dialog.
     */
    private String uuid;

    public RegisterBindDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
        // Polling starts on every non-phone device, whether or not initView made the QR panel
        // visible.
        if (!DensityUtil.isPhone(mContext)) {
            presenter.startPolling(uuid);
        }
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
        etYAccountNumber = view.findViewById(R.id.et_register_y_account);
        etYAccountPassword = view.findViewById(R.id.et_register_y_account_password);
        etYAccountPasswordAgain = view.findViewById(R.id.et_register_y_account_password_again);
        etInvitationCode = view.findViewById(R.id.et_invitation_code);
        btuLoginYAccount = view.findViewById(R.id.btu_register_y_account);
        // The layout is shared with registration, so the button label is replaced with the bind
        // wording and the login link below is hidden.
        btuLoginYAccount.setText("绑定");
        iv_logo = view.findViewById(R.id.iv_logo);
        iv_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        privacyView = view.findViewById(R.id.privacyView);
        TextView tv_y_account_login = view.findViewById(R.id.tv_y_account_login);
        tv_y_account_login.setVisibility(View.GONE);
        ivBack = view.findViewById(R.id.tv_register_y_account_tips);
        ivBack.setTitle(SubjectManager.getInstance().getAccountDesc() + "绑定");
        // The top bar's action must stop polling as well as dismiss, otherwise the one-second
        // interval keeps fetching input after the dialog is gone.
        ivBack.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterBindDialog.this.dismiss();
                presenter.stopPolling();
            }
        });
        btuLoginYAccount.setOnClickListener(this);
        etYAccountNumber.requestFocus();
        etYAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });

        LinearLayout qrRl = view.findViewById(R.id.rl_qr_layout);
        mQRIv = view.findViewById(R.id.qr_iv);
        TextView qr_iv_title = view.findViewById(R.id.tv_qr);
        // A fresh uuid for each view build; it must be assigned before showQrImage reads it.
        uuid = UUID.randomUUID().toString();
        // The QR panel appears only on non-phone devices with remote input enabled in
        // DatConfigManager; otherwise it is made INVISIBLE, so it keeps its space in the layout
        // rather than collapsing as GONE would.
        if (!DensityUtil.isPhone(mContext) && DatConfigManager.getInstance().isRemoteInputOpened()) {//遥控接口打开时生效
            qrRl.setVisibility(View.VISIBLE);
            showQrImage();
            qr_iv_title.setVisibility(View.VISIBLE);
        } else {
            qrRl.setVisibility(View.INVISIBLE);
            qr_iv_title.setVisibility(View.INVISIBLE);
        }
        view.findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserPrivacyDialog(getContext()).show();
            }
        });
        view.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserAgreementDialog(getContext()).show();
            }
        });
    }

    /**
     * Builds the QR image from the uuid-specific input URL, overlays the subject's centre image,
     * and places the result in mQRIv.
     */
    private void showQrImage() {
        String inputUrl = Utils.getInputUrl(uuid);
        Bitmap bitmap = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
        Bitmap logoBitmap = QRCodeUtil.generateQrCodeBitmap(mContext, inputUrl, bitmap);
        mQRIv.setImageBitmap(logoBitmap);
    }

    @Override
    public void onInputContentError(String message) {
        LOG.CC("跨端输入 -- 获取跨端数据错误 ： " + message);
    }

    /**
     * Called by the presenter's polling when the server has text for this uuid. The keyboard is
     * closed, then the text goes into whichever view currently has focus, so remote input fills
     * the field the user is on rather than always the account field.
     */
    @Override
    public void onInputContentSuccess(String message) {
        LOG.CC("跨端输入 -- 获取跨端数据成功 ： " + message);
        KeyboardUtil.hideInputKeyboard(mContext, etYAccountNumber);
        EditTextUtil.setText(getCurrentFocus(), message);
    }

    /**
     * Asks the server whether the typed name is taken. A response with exists == 1 shows a toast
     * and sets isUserNameExists, and any other value clears it; an error only toasts and leaves
     * the flag as it was.
     */
    private void userNameVerification() {
        if (null != etYAccountNumber && null != etYAccountNumber.getText()) {
            Api.getVisitorUserNameVerification(String.valueOf(etYAccountNumber.getText()), new JsonCallback<AccountBindBean>() {
                @Override
                public void onError(Exception exception) {
                    LOG.i("AccountBind", "onError: " + exception.getMessage());
                    ToastUtil.show(mContext, exception.getMessage());
                }

                @Override
                public void onResponse(AccountBindBean bean) {
                    LOG.i("AccountBind", "onResponse: Verification userName is exists " + bean.toString());
                    if (bean.getExists() == 1) {
                        ToastUtil.show(mContext, "用户名已存在");
                        isUserNameExists = true;
                    } else {
                        isUserNameExists = false;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btu_register_y_account:
                // Nothing is sent unless the privacy view reports that the agreement has been
                // accepted.
                if (privacyView.checkAgreementStatus()) {
                    doRegister();
                }
                break;
        }
    }

    private void doRegister() {
        // The network check and then the cached name-taken flag both run before the loading view
        // is shown, so a failure here leaves no spinner to hide.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }
        if (isUserNameExists) {
            ToastUtil.show(mContext, "用户名已存在无法绑定");
            return;
        }
        // All four fields are trimmed here; length, character and matching rules are left to
        // presenter.bind.
        String account = etYAccountNumber.getText().toString().trim();
        String pwd = etYAccountPassword.getText().toString().trim();
        String pwdAgain = etYAccountPasswordAgain.getText().toString().trim();
        String invitationCode = etInvitationCode.getText().toString().trim();
        // Shown before the request; registerFailed, bindFailed and bindSuccess each hide it again,
        // including when bind rejects the input locally.
        showLoadingView();
        presenter.bind(account, pwd, pwdAgain, invitationCode);
    }

    @Override
    public void registerFailed(String msg) {
        ToastUtil.show(mContext, msg);
        hideLoadingView();
    }

    /**
     * Not reached in the bind flow, because presenter.bind never calls it.
     */
    @Override
    public void registerSuccess(String userName, String pwd) {

    }

    @Override
    public void bindSuccess(AccountBindBean bean) {
        // A response arriving here can still be a server-side refusal, because only code 200
        // counts as bound. On 200 the login type cache is set to 0, the visitor status is set,
        // privacy acceptance is stored, the listener is told, and polling stops before dismiss.
        // Any other code shows the server message and leaves the dialog open for another try.
        if (bean.getCode() == 200) {
            LoginMainPresenter.saveLoginTypeCache(0);
            RecordStatusUtil.getInstance().setVisitorStatus(true);
            PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", true);
            ToastUtil.show(mContext, "绑定成功");
            if (listener != null) {
                listener.onComplete();
            }
            presenter.stopPolling();
            dismiss();
        } else {
            LOG.i("AccountBind", "bindSuccess: " + bean.getMessage());
            ToastUtil.show(mContext, bean.getMessage());
        }
        hideLoadingView();
    }

    /**
     * Reached when the bind request's callback reports an error; the dialog stays open so the user
     * can retry.
     */
    @Override
    public void bindFailed(String msg) {
        ToastUtil.show(mContext, msg);
        LOG.i("AccountBind", "bindSuccess: " + msg);
        hideLoadingView();
    }

    /**
     * Back stops polling before closing, and dismiss is also called explicitly after
     * super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        presenter.stopPolling();
        dismiss();
    }
}
