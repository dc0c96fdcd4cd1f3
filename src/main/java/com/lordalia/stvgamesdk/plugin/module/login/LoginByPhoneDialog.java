/*
 * Shows a dialog where the user logs in with a phone number and an SMS code, passing both to
 * LoginPhonePresenter, which reports back through loginSuccess, loginFailed and getVerifySuccess.
 * On non-phone devices with remote input enabled, it also shows a QR code built from a random UUID
 * and polls PollingHelp with that same UUID, writing any received text into the focused field.
 * initDate prefills the phone account from a locally stored map, and two text watchers group the
 * number as 3-4-4 digits and keep the cursor at the end. The top-bar action, the back key and a
 * successful login each dismiss the dialog and stop polling.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginPhoneContract;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginPhonePresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.EditTextUtil;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.KeyboardUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Description: 短信验证码登录模块
 */
public class LoginByPhoneDialog extends BaseMvpDialog<LoginPhoneContract.View, LoginPhonePresenter> implements View.OnClickListener, LoginPhoneContract.View {
    private static final String TAG = "LoginByPhoneDialog";
    /**
     * Masked placeholder put in the code field when the restored account has a stored credential;
     * if the user does not replace it, login sends these four dots as the code.
     */
    private static final String STR_TEMP = "....";
    private Context mContext;
    private EditText etPhoneNumber;
    private EditText etVerifyCode;
    private Button btuLoginPhone;
    private CountDownButton tvGetVerifyCode;
    private CheckBox cb_agree_agreement;

    private String number;
    private String code_iden;
    private boolean isFocusCome;
    private TextView tvPrivacy;
    private TextView tv_company_name;
    private TextView tvUserAgreement;
    /**
     * May be null; it is only notified on a successful login.
     */
    private final LoginTvDialog.LoginCompleteListener listener;
    private ImageView mQRIv;
    /**
     * Links the QR code's URL to the polling session, so both must use the same value.
     */
    private String uuid;

    public LoginByPhoneDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        // showQrImage reads mQRIv and uuid, which initView assigns, so it depends on initView
        // having already run by this point.
        showQrImage();

    }

    @Override
    protected LoginPhonePresenter createPresenter() {
        return new LoginPhonePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_phone;

    }

    /**
     * Keys are phone numbers and values are "credential_game" strings; initDate replaces this map
     * with the file contents except on the "xielv" channel.
     */
    private LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<String, String>(10);
    private List<String> phnumList;

    @Override
    public void initView(View parentView) {
        etPhoneNumber = parentView.findViewById(R.id.et_phone_number);
        etVerifyCode = parentView.findViewById(R.id.et_verify_code);
        tvPrivacy = parentView.findViewById(R.id.tv_privacy);
        tv_company_name = parentView.findViewById(R.id.tv_company_name);
        tv_company_name.setText(String.format(parentView.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));
        cb_agree_agreement = parentView.findViewById(R.id.cb_agree_agreement);
        tvUserAgreement = parentView.findViewById(R.id.tv_user_agreement);
        btuLoginPhone = parentView.findViewById(R.id.btu_login_phone);
        tvGetVerifyCode = (CountDownButton) parentView.findViewById(R.id.tv_login_get_verify_code);
        // The 60000 ms countdown begins only in getVerifySuccess, after the presenter confirms the
        // code was requested.
        tvGetVerifyCode.init(60000);//间隔 60s
        tvGetVerifyCode.setFocusable(true);
        ScoreTopBarLayout topBarLayout = parentView.findViewById(R.id.tv_login_by_phone_tips);
        btuLoginPhone.setOnClickListener(this);
        tvGetVerifyCode.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        // The close action stops polling as well as dismissing, so the PollingHelp singleton does
        // not keep polling for a closed dialog.
        topBarLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PollingHelp.getInstance().stopPolling();
            }
        });
        LinearLayout qRLayout = parentView.findViewById(R.id.rl_qr_layout);
        mQRIv = (ImageView) parentView.findViewById(R.id.qr_iv);
        TextView tv_qr = parentView.findViewById(R.id.tv_qr);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // On non-phone devices, D-pad down from the code field moves straight to the login
                // button.
                if (!DensityUtil.isPhone(getContext())) {
                    etVerifyCode.setNextFocusDownId(btuLoginPhone.getId());
                }
            }
        });
        // A new UUID is drawn on each initView call, so each dialog polls its own session.
        uuid = UUID.randomUUID().toString();

        if (!DensityUtil.isPhone(parentView.getContext()) && DatConfigManager.getInstance().isRemoteInputOpened()) {
            qRLayout.setVisibility(View.VISIBLE);
            PollingHelp.getInstance().startPolling(uuid);
            tv_qr.setVisibility(View.VISIBLE);
        } else {
            qRLayout.setVisibility(View.INVISIBLE);
            tv_qr.setVisibility(View.INVISIBLE);

        }
        PollingHelp.getInstance().setOnInputInfoListener(new PollingHelp.OnInputInfoListener() {
            @Override
            public void onError(String s) {
                LOG.CC("跨端输入 -- 获取跨端数据异常： " + s);

            }

            @Override
            public void onSuccess(String content) {
                LOG.CC("跨端输入 -- content : " + content);
                KeyboardUtil.hideInputKeyboard(mContext, etPhoneNumber);

                // The text goes to whichever view has focus when it arrives, so the field it fills
                // depends on where the user is at that moment.
                EditTextUtil.setText(getCurrentFocus(), content);
            }
        });
        // Pre-ticks the agreement box if a previous login succeeded, since only loginSuccess
        // writes this flag as true.
        checkUserSelectedPrivacy(parentView.getContext());

        initDate();
    }

    private void checkUserSelectedPrivacy(Context context) {
        boolean checked = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(checked);
    }

    private void showQrImage() {
        // Builds the QR image from the input URL for this dialog's uuid, with the subject's image
        // drawn in the center.
        String url = Utils.getInputUrl(uuid);
        //中间背景图
        Bitmap centerBitmap = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
        Bitmap qrCodeBitmap = QRCodeUtil.generateQrCodeBitmap(mContext, url, centerBitmap);
        mQRIv.setImageBitmap(qrCodeBitmap);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btu_login_phone) {
            // Login is blocked until the agreement box is ticked; the other buttons work without
            // it.
            if (cb_agree_agreement.isChecked()) {
                login();
            } else {
                ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
            }
        } else if (id == R.id.tv_login_get_verify_code) {
            getVerifyCode();
        } else if (id == R.id.tv_privacy) {
            new UserPrivacyDialog(getContext()).show();
        } else if (id == R.id.tv_user_agreement) {
            new UserAgreementDialog(getContext()).show();
        }
    }

    @Override
    public void loginSuccess() {
        hideLoadingView();
        LoginMainPresenter.saveLoginTypeCache(2);
        // Remembering the agreement here lets checkUserSelectedPrivacy pre-tick the box next time.
        PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", true);
        if (listener != null) {
            listener.onComplete();
        }
        dismiss();
        PollingHelp.getInstance().stopPolling();

    }

    @Override
    public void loginFailed(String errMsg) {
        hideLoadingView();
        ToastUtil.show(mContext, errMsg);
    }

    @Override
    public void getVerifySuccess() {
        etVerifyCode.setFocusable(true);
        etVerifyCode.requestFocus();
        // Focus moves to the code field first so the user can type the code while the resend
        // button counts down.
        tvGetVerifyCode.start();
    }

    private void initDate() {
        etPhoneNumber.addTextChangedListener(new PhoneNumberWatcher());
        etVerifyCode.addTextChangedListener(new IdenCodeWatcher());

        LOG.e(TAG, " --- initDate ---");
        // On this channel the stored accounts are not loaded, so the map from the field
        // initializer is used instead.
        if (Launcher.mChannel.equalsIgnoreCase("xielv")) {
            LOG.i(TAG, "xielv don't get info from local ");
        } else {
            ctHashMap = getInfoFromLocal();
        }

        if (ctHashMap != null && ctHashMap.size() > 0) {
            // The keys are copied into an array-backed list, which Collections.reverse can reorder
            // in place; after reversing, index 0 is the last key in the map's iteration order.
            phnumList = Arrays.asList(ctHashMap.keySet().toArray(new String[0]));
            Collections.reverse(phnumList);     //将列表数据元素逆序排列
            if (!StringUtils.isEmpty(phnumList.get(0))) {
                oName = phnumList.get(0);
                String values = ctHashMap.get(oName);
                // The value must contain an underscore, because index 1 is read unconditionally;
                // for example, "abc_g1" gives pwd "abc" and game "g1".
                String[] valueArray = values.split("_");
                pwd = valueArray[0];
                ocurentGame = valueArray[1];
                // Needs a stored number of at least 11 characters; "12345678901" becomes "123 4567
                // 8901". Because setText inserts 13 characters at once, the phone watcher's
                // single-character grouping does not run again.
                String accountName = String.format("%s %s %s", oName.substring(0, 3), oName.substring(3, 7), oName.substring(7, 11));
                etPhoneNumber.setText(accountName);

                etPhoneNumber.setSelection(accountName.length());

                if (!TextUtils.isEmpty(pwd)) {
                    // With a stored credential, the field switches to masked text and shows the
                    // placeholder rather than the credential itself.
                    etVerifyCode.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                            InputType.TYPE_CLASS_TEXT);

                    etVerifyCode.setText(STR_TEMP);
                } else {
                    etVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                LOG.e(TAG, " --- initDate --- oName:" + oName + ",pwd:" + (TextUtils.isEmpty(pwd) ? "" : "***") + ",ocurentGame:" + ocurentGame);
            }
        } else {
            etVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etVerifyCode.setText("");
        }
    }

    /**
     * Static, so the last restored name and game are shared by every instance of this dialog and
     * outlive it.
     */
    private static String oName;
    private static String ocurentGame;
    private String pwd;

    private LRULinkedHashMap<String, String> getInfoFromLocal() {
        // Reads a serialized object stored under the launcher activity and casts it unchecked; a
        // null result leaves initDate on its empty-map branch.
        LRULinkedHashMap<String, String> map = (LRULinkedHashMap<String, String>) FileUtil.getObjectFromFile(Launcher.activity, FileUtil.PHACCOUNT_FILE_NAME);
        return map;
    }

    /**
     * 登录
     */
    private void login() {
        UMEvent.onEvent(mContext, "SMSLOGIN_login_btn_clicked");
        String phone = etPhoneNumber.getText().toString().trim();
        // trim removes only leading and trailing whitespace, so the spaces the phone watcher
        // inserts stay in the phone string passed to the presenter.
        code_iden = etVerifyCode.getText().toString().trim();
        presenter.login(phone, code_iden);
    }

    @Override
    public void onBackPressed() {
        dismiss();
        PollingHelp.getInstance().stopPolling();
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {

        UMEvent.onEvent(mContext, "SMSLOGIN_code_btn_clicked");

        String phone = etPhoneNumber.getText().toString().trim();

        // Requesting a new code discards any stored-credential placeholder and returns the field
        // to visible numeric entry.
        etVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        etVerifyCode.setText("");

        presenter.getVerifyCode(phone);
    }

    public void clearPhone() {
        etPhoneNumber.setText("");
        etVerifyCode.setText("");
    }

    /**
     * 实时监听 验证码 的输入变化，并作相应的处理
     */
    private class IdenCodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LOG.e(TAG, "onTextChanged s  ：" + s.toString() + " ,count:" + count + "  ,before:" + before + "  ,start:" + start);

            s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the cursor at the end after programmatic changes such as setText, which would
            // otherwise move it.
            etVerifyCode.setSelection(etVerifyCode.getText().toString().length());
        }
    }

    /**
     * 实时监听 手机号码 的输入变化，并作相应的处理
     */
    private class PhoneNumberWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LOG.e(TAG, "onTextChanged s  ：" + s.toString() + " ,count:" + count + "  ,before:" + before + "  ,start:" + start);

            // Grouping is skipped on the "huanwang" channel. Otherwise, a single typed character
            // that makes the length 4 turns "1234" into "123 4", and one that makes it 9 turns
            // "123 45678" into "123 4567 8". The setText call re-enters this watcher with count
            // equal to the new length, 5 or 10, so grouping does not run again.
            if (!Launcher.mChannel.equalsIgnoreCase("huanwang")) {
                int length = s.toString().length();
                if (count == 1) {
                    if (length == 4) {
                        etPhoneNumber.setText(String.format("%s %s", s.subSequence(0, 3).toString(), s.subSequence(3, length).toString()));
                    } else if (length == 9) {
                        etPhoneNumber.setText(String.format("%s %s", s.subSequence(0, 8).toString(), s.subSequence(8, length).toString()));

                    }

                }
                s.length();
                if (count == 13) {
                    boolean mIsFocusCome = isFocusCome;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // setText in onTextChanged moves the cursor, so it is put back at the end. Clearing
            // the number also resets the code field to empty numeric entry, which removes any
            // restored placeholder.
            etPhoneNumber.setSelection(etPhoneNumber.getText().toString().length());
            if (etPhoneNumber.getText().toString().length() == 0) {
                etVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                etVerifyCode.setText("");
            }
        }
    }
}
