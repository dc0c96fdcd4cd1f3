/*
 * Account-and-password login dialog: it reads the two text fields, checks the network and passes
 * the trimmed values to its presenter, which answers through loginSuccess or loginFailed and can
 * fill the fields through setAccount and setPassword. On a non-phone device with remote input
 * enabled, it shows a QR code built from a random event id and starts polling the shared
 * PollingHelp instance with that id. Text that arrives from polling is written into whichever
 * field has focus. Polling is stopped by the title action, back press, successful login and
 * opening registration, and restarted with the same id when registration is backed out of.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginAccountContract;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginAccountPresenter;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.EditTextUtil;
import com.lordalia.stvgamesdk.plugin.utils.KeyboardUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.UUID;

/**
 * 账号登录
 */
public class LoginByAccountDialog extends BaseMvpDialog<LoginAccountContract.View, LoginAccountPresenter> implements View.OnClickListener, LoginAccountContract.View, RegisterDialog.OnRegisterCompleted {
    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private TextView bt_change_account;
    private ImageView iv_direction;
    private View line;
    /**
     * Width of the divider line, measured after layout and passed to the presenter to size the
     * account popup.
     */
    private int width;
    /**
     * Notified after a successful login; it may be null, so each use is guarded.
     */
    private final LoginTvDialog.LoginCompleteListener listener;
    private ImageView mQRIv;
    /**
     * Created once per initView; the QR URL, the first polling run and the restart after leaving
     * registration all share this one id, so they stay matched.
     */
    private String eventId;

    public LoginByAccountDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
        // Runs after the listener is stored, so any presenter work started here can already
        // complete a login against it.
        presenter.initData();
    }

    @Override
    protected LoginAccountPresenter createPresenter() {
        return new LoginAccountPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_y_account;
    }

    @Override
    public void initView(View inflate) {
        etYAccountNumber = (EditText) inflate.findViewById(R.id.et_y_account_number);
        // The hint text is built from the account description supplied by SubjectManager.
        etYAccountNumber.setHint("请输" + SubjectManager.getInstance().getAccountDesc());
        etYAccountPassword = (EditText) inflate.findViewById(R.id.et_y_account_password);
        TextView tvForgetPassword = (TextView) inflate.findViewById(R.id.tv_y_account_forget_password);
        TextView tvRegister = (TextView) inflate.findViewById(R.id.tv_y_account_register);
        bt_change_account = (TextView) inflate.findViewById(R.id.tv_change_account);
        Button loginButton = (Button) inflate.findViewById(R.id.btu_login_y_account);
        iv_direction = (ImageView) inflate.findViewById(R.id.iv_direction);
        ScoreTopBarLayout title = (ScoreTopBarLayout)inflate.findViewById(R.id.tv_login_by_y_account_tips);
        // The title action closes the dialog and stops polling, the same two steps as
        // onBackPressed.
        title.setTitleAndAction(SubjectManager.getInstance().getAccountDesc()+"登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PollingHelp.getInstance().stopPolling();
            }
        });
        line = inflate.findViewById(R.id.login_by_y_account_line1);
        bt_change_account.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        //优先选中登录框
        etYAccountNumber.requestFocus();

        // This listener is never removed, so initPopWindow is called again on every layout pass
        // with the current width. Before the line is laid out, its width reads 0.
        line.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = line.getWidth();
                presenter.initPopWindow(width);
            }
        });

        LinearLayout qrLayout = (LinearLayout) inflate.findViewById(R.id.rl_qr_layout);
        // This visibility is overridden just below by whichever branch the device check selects.
        qrLayout.setVisibility(View.VISIBLE);
        mQRIv = (ImageView) inflate.findViewById(R.id.qr_iv);
        TextView tvQr = (TextView) inflate.findViewById(R.id.tv_qr);
        // 随机 uuid
        eventId = UUID.randomUUID().toString();

        // The QR code and polling are used only when both conditions hold: the device is not a
        // phone and remote input is enabled. Otherwise the QR area is kept invisible, so it still
        // takes up its space.
        if (!DensityUtil.isPhone(mContext) && DatConfigManager.getInstance().isRemoteInputOpened()) {
            qrLayout.setVisibility(View.VISIBLE);
            showQrImage(eventId);
            PollingHelp.getInstance().startPolling(eventId);
            //从注册页返回时重新开始轮询
            RegisterDialog.setOnRegisterBackPressedCallback(new RegisterDialog.OnRegisterBackPressedCallback() {
                @Override
                public void onPolling() {
                    PollingHelp.getInstance().startPolling(eventId);
                }
            });
            tvQr.setVisibility(View.VISIBLE);
        } else {
            qrLayout.setVisibility(View.INVISIBLE);
            tvQr.setVisibility(View.INVISIBLE);
        }

        // The input listener is set in both branches, even when polling was never started.
        PollingHelp.getInstance().setOnInputInfoListener(new PollingHelp.OnInputInfoListener() {
            @Override
            public void onError(String errorMsg) {
                // 错误 获取跨端数据异常
                LOG.CC("获取跨端数据异常： " + errorMsg);

            }

            @Override
            public void onSuccess(String content) {
                LOG.CC("跨端输入 --》 content : " + content);
                KeyboardUtil.hideInputKeyboard(mContext, etYAccountNumber);
                // The content goes into the currently focused view, which may be the password
                // field rather than the account field. The keyboard is hidden using the account
                // field.
                EditTextUtil.setText(getCurrentFocus(), content);
            }
        });
    }

    /**
     * Builds the input URL from the event id and renders it as a QR bitmap with the configured
     * centre image.
     */
    private void showQrImage(String eventId) {
        String inputUrl = Utils.getInputUrl(eventId);
        LOG.CC("URL : " + inputUrl);
        Bitmap qrCenterBitmap = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
        Bitmap qrCodeBitmap = QRCodeUtil.generateQrCodeBitmap(mContext, inputUrl, qrCenterBitmap);
        mQRIv.setImageBitmap(qrCodeBitmap);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_y_account_forget_password) {
            RetrievePassWordStep1Dialog retrievePassWordStep1Dialog = new RetrievePassWordStep1Dialog(mContext);
            retrievePassWordStep1Dialog.show();
        } else if (id == R.id.tv_y_account_register) {
            OfflineGame offineGame = OfflineManager.getInstance().getOffineGame();
            // Registration is blocked only when offline game data exists and its register status
            // is not "1". With no offline data, the register dialog opens.
            if (offineGame != null && !"1".equals(offineGame.getRegisterStatus())) {
                final MyAlertDialog alertDialog = MyAlertDialog.getInstance(getContext());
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
                RegisterDialog mRegisterDialog = new RegisterDialog(mContext);
                mRegisterDialog.setRegisterCompleted(this);
                mRegisterDialog.show();
                // Polling stops while the register dialog is open. It resumes through the
                // onPolling callback registered in initView.
                PollingHelp.getInstance().stopPolling();
            }

        } else if (id == R.id.btu_login_y_account) {
            xyLogin();
        } else if (id == R.id.tv_change_account) {
            presenter.showPopWindow(line);
        }
    }

    private void xyLogin() {
        // The loading view is shown before the network check, so the failure branch must hide it
        // again before returning.
        showLoadingView();
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            hideLoadingView();
            return;
        }
        // Both values are trimmed here, but getUsername returns the untrimmed text.
        final String username = etYAccountNumber.getText().toString().trim();
        final String password = etYAccountPassword.getText().toString().trim();
        presenter.login(username, password);
    }

    @Override
    public void loginSuccess() {
        hideLoadingView();
        // Records login type 0 before closing and notifying the listener.
        LoginMainPresenter.saveLoginTypeCache(0);
        this.dismiss();
        if (listener != null)
            listener.onComplete();

        // 登录成功后将线程终止掉
        PollingHelp.getInstance().stopPolling();
    }

    @Override
    public void onBackPressed() {
        PollingHelp.getInstance().stopPolling();
        this.dismiss();
    }

    /**
     * Hides the loading view that xyLogin showed and displays the presenter's message as a toast.
     */
    @Override
    public void loginFailed(String msg) {
        hideLoadingView();
        ToastUtil.show(mContext, msg);
    }

    @Override
    public void setAccount(String account) {
        this.etYAccountNumber.setText(account);
        etYAccountNumber.setSelection(etYAccountNumber.length());
    }

    @Override
    public void setPassword(String password) {
        this.etYAccountPassword.setText(password);
        // The cursor position comes from the argument's length, so a null password would fail here
        // after setText.
        etYAccountPassword.setSelection(password.length());
    }

    /**
     * INVISIBLE rather than GONE, so the layout keeps the space of the hidden switcher and arrow.
     */
    @Override
    public void goneChangeAccountView() {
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
        // True only when both fields are empty; one filled field makes it false. The text is not
        // trimmed, so a field holding only spaces counts as filled.
        return etYAccountPassword.getText().toString().isEmpty()&&etYAccountNumber.getText().toString().isEmpty();
    }

    @Override
    public String getUsername() {
        // Raw field text, without the trimming that xyLogin applies.
        return etYAccountNumber.getText().toString();
    }

    @Override
    public void onRegisterCompleted(String account, String password) {
        etYAccountNumber.setText(account);
        etYAccountPassword.setText(password);
    }

}
