/*
 * Portrait dialog that logs in with a phone number and an SMS verification code, gated by an
 * agreement checkbox. initView binds the views, sets up the countdown button and the agreement and
 * privacy links, restores the checkbox from preferences, and then calls initDate. Unless the
 * channel matches one excluded value, initDate loads a cached map of phone numbers from a file and
 * prefills the number at the head of its reversed key list. Requesting a code clears the code
 * field and asks the presenter; getVerifySuccess starts the countdown. A successful login stores
 * login type 2 and sets the agreement flag, so later dialogs open with the box checked.
 */
package com.lordalia.stvgamesdk.plugin.module.login.portrait;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginPhoneContract;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginPhonePresenter;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginByPhonePortraitDialog extends BaseMvpDialog<LoginPhoneContract.View, LoginPhonePresenter>
        implements LoginPhoneContract.View, View.OnClickListener {
    private static final String TAG = "LoginByPhoneDialog";
    /**
     * Shown masked in the code field when a stored password exists. The field holds this text, not
     * the password, so login() sends "...." as the code.
     */
    private final static String STR_TEMP = "....";
    private EditText etPhoneNumber;
    private Button btuLoginPhone;
    private EditText etVerifyCode;
    private CountDownButton tvGetVerifyCode;
    /**
     * Created with capacity 10, then replaced by the file contents in initDate unless the channel
     * is excluded.
     */
    private LRULinkedHashMap<String, String> ctHashMap;
    private TextView tv_account_desc;
    private ImageView xy_logo;
    private TextView tv_privacy;
    private TextView tv_company_name;
    private CheckBox cb_agree_agreement;

    private List<String> phnumList;
    /**
     * Static, so the last values initDate wrote are shared by every instance of this dialog.
     */
    private static String oName;
    private static String ocurentGame;
    private String pwd;

    private String code_iden;
    private String number;
    private final LoginTvDialog.LoginCompleteListener listener;

    private boolean isFocusCome;

    public LoginByPhonePortraitDialog(@NonNull Context mContext, LoginTvDialog.LoginCompleteListener listener) {
        super(mContext);
        ctHashMap = new LRULinkedHashMap<>(10);
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    protected LoginPhonePresenter createPresenter() {
        return new LoginPhonePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_phone_portrait;
    }

    @Override
    public void initView(View dialogView) {
        etPhoneNumber = dialogView.findViewById(R.id.et_phone_number);
        etVerifyCode = dialogView.findViewById(R.id.et_verify_code);
        btuLoginPhone = dialogView.findViewById(R.id.btu_login_phone);
        tv_account_desc = dialogView.findViewById(R.id.tv_account_desc);
        tv_account_desc.setText(SubjectManager.getInstance().getLoginTips());
        tvGetVerifyCode = dialogView.findViewById(R.id.tv_login_get_verify_code);
        xy_logo = findViewById(R.id.xy_logo);
        xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        tv_privacy = dialogView.findViewById(R.id.tv_privacy);
        tv_company_name = dialogView.findViewById(R.id.tv_company_name);
        // Fills the R.string.user_privacy format with SubjectManager's subject name.
        tv_company_name.setText(String.format(dialogView.getContext().getResources().getString(R.string.user_privacy),SubjectManager.getInstance().getSubjectName()));
        cb_agree_agreement = dialogView.findViewById(R.id.cb_agree_agreement);
        // Passes 60 * 1000 = 60000 to the countdown; start() in getVerifySuccess begins it.
        tvGetVerifyCode.init(60 * 1000);
        tvGetVerifyCode.setFocusable(true);//进入后设置为可获取点击
        ScoreTopBarLayout topBarLayout = dialogView.findViewById(R.id.tv_login_by_phone_tips);
        btuLoginPhone.setOnClickListener(this);
        tvGetVerifyCode.setOnClickListener(this);
        topBarLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // When DensityUtil does not report a phone, moving focus down from the code field
                // goes to the login button.
                if(!DensityUtil.isPhone(getContext())){
                    etVerifyCode.setNextFocusDownId(btuLoginPhone.getId());
                }
            }
        });

        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPrivacyDialog userPrivacyDialog = new UserPrivacyDialog(getContext());
                userPrivacyDialog.show();
            }
        });

        dialogView.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreementDialog userAgreementDialog = new UserAgreementDialog(getContext());
                userAgreementDialog.show();
            }
        });

        // Restores the checkbox from "has_checked_privacy", which defaults to false and is set to
        // true only in loginSuccess.
        checkUserSelectedPrivacy(dialogView.getContext());
        initDate();
    }

    private void checkUserSelectedPrivacy(Context context) {
        boolean is = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(is);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btu_login_phone) {
            // An unchecked box blocks login and shows a toast; requesting a code is not gated by
            // it.
            if(cb_agree_agreement.isChecked()){
                login();
            }else{
                ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
            }
        } else if (id == R.id.tv_login_get_verify_code) {
            getVerifyCode();
        }
    }

    @Override
    public void loginSuccess() {
        hideLoadingView();
        // Stores login type 2 for phone login, where the account dialog stores 0.
        LoginMainPresenter.saveLoginTypeCache(2);
        PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy",true);
        if (listener != null) {
            listener.onComplete();
        }
        // Here the listener is told before the dialog is dismissed.
        dismiss();
    }

    @Override
    public void loginFailed(String errorMsg) {
        hideLoadingView();
        ToastUtil.show(mContext, errorMsg);
    }

    @Override
    public void getVerifySuccess() {
        // Focus moves to the code field as the countdown starts.
        etVerifyCode.setFocusable(true);
        etVerifyCode.requestFocus();
        tvGetVerifyCode.start();
    }

    private void initDate() {
        etPhoneNumber.addTextChangedListener(new PhoneNumberWatcher());
        etVerifyCode.addTextChangedListener(new IdenCodeWatcher());
        LOG.e(TAG, " --- initDate ---");
        // The comparison ignores case; Launcher.mChannel must be non-null or this throws.
        if(Launcher.mChannel.equalsIgnoreCase("xielv")){
            LOG.i(TAG,"xielv don't get info from local ");
        }else{
            ctHashMap = getInfoFromLocal();
        }
        if (ctHashMap != null && ctHashMap.size() > 0) {
            // Arrays.asList gives a list backed by the array, so reverse works in place and index
            // 0 becomes the last key in the map's iteration order.
            phnumList = Arrays.asList(ctHashMap.keySet().toArray(new String[0]));
            Collections.reverse(phnumList);
            if (!StringUtils.isEmpty(phnumList.get(0))) {
                oName = phnumList.get(0);
                String pwd_curgame = ctHashMap.get(oName);
                // Each value must have the form "password_game" with a non-empty game part. For
                // "abc_g1", pwd is "abc" and the game is "g1"; "_g1" gives an empty pwd. A value
                // with nothing after "_" has no index 1 and throws.
                String[] pwd_curgamearray = pwd_curgame.split("_");
                pwd = pwd_curgamearray[0];
                ocurentGame = pwd_curgamearray[1];
                // The number needs at least 11 characters. "12345678901" becomes "123 4567 8901",
                // 13 characters, which matches the watcher's 13-length threshold.
                String temp = String.format("%s %s %s", oName.substring(0, 3), oName.substring(3, 7), oName.substring(7, 11));
                // setText fires PhoneNumberWatcher with count 13, not 1, so the number is not
                // reformatted.
                etPhoneNumber.setText(temp);
                etPhoneNumber.setSelection(temp.length());
                if (!TextUtils.isEmpty(pwd)) {
                    // A stored password shows the placeholder as masked text; otherwise the field
                    // takes visible digits.
                    etVerifyCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etVerifyCode.setText(STR_TEMP);
                } else {
                    etVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                LOG.e(TAG, " --- initDate --- oName:" + oName + ",ocurentGame:"+ocurentGame);
            }
        }else{
            // With no cached numbers, the code field starts empty and numeric.
            etVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etVerifyCode.setText("");
        }
    }

    private LRULinkedHashMap<String, String> getInfoFromLocal() {
        // The result may be null, which initDate checks before use.
        return FileUtil.getObjectFromFile(mContext, FileUtil.PHACCOUNT_FILE_NAME);
    }

    private void login() {
        UMEvent.onEvent(mContext, "SMSLOGIN_login_btn_clicked");
        // Trimming keeps the inner spaces added by the watcher, so "123 4567 8901" goes to the
        // presenter as is.
        String phone = etPhoneNumber.getText().toString().trim();
        code_iden = etVerifyCode.getText().toString().trim();
        presenter.login(phone, code_iden);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        UMEvent.onEvent(mContext, "SMSLOGIN_code_btn_clicked");
        String phone = etPhoneNumber.getText().toString().trim();
        // Clears any masked placeholder and switches back to numeric input before a real code is
        // typed.
        etVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        etVerifyCode.setText("");
        presenter.getVerifyCode(phone);
    }

    public void clearPhone() {
        // Emptying the phone field also runs PhoneNumberWatcher.afterTextChanged, which resets the
        // code field's input type.
        etPhoneNumber.setText("");
        etVerifyCode.setText("");
    }

    private class IdenCodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LOG.e(TAG, "onTextChanged ,count:" + count + "  ,before:" + before + "  ,start:" + start);
            int length = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
             // Keeps the caret at the end after every change to the code.
             etVerifyCode.setSelection(etVerifyCode.getText().toString().length());
        }
    }

    private class PhoneNumberWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            LOG.e(TAG, "onTextChanged s  ：" + s.toString() + " ,count:" + count + "  ,before:" + before + "  ,start:" + start);
            // For one channel value, no formatting or focus handling is applied.
            if(Launcher.mChannel.equalsIgnoreCase("huanwang")){

            }else{
                int length = s.toString().length();
                // count == 1 means one character was just typed. The 4th digit turns "1234" into
                // "123 4", and at length 9 "123 45678" becomes "123 4567 8". The setText call
                // re-enters this method with count equal to the whole new length, so it does not
                // format again.
                if (count == 1) {
                    if (length == 4) {
                        String one = s.subSequence(0, 3).toString();
                        String two = s.subSequence(3, length).toString();
                        etPhoneNumber.setText(String.format("%s %s", one, two));
                    } else if (length == 9) {
                        String one = s.subSequence(0, 8).toString();
                        String two = s.subSequence(8, length).toString();
                        etPhoneNumber.setText(String.format("%s %s", one, two));
                    }
                }
                // 13 characters is 11 digits plus two spaces; only then can the get-code button
                // take focus.
                boolean canFocus = s.length() >= 13;
                tvGetVerifyCode.setFocusable(canFocus);//s.length()>=13 获取验证码焦点可获得
                // count reaches 13 only when a whole formatted number is set at once, as in
                // initDate.
                if (count == 13 && isFocusCome) {
                    tvGetVerifyCode.requestFocus();
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Puts the caret back at the end, since setText in onTextChanged moves it.
            etPhoneNumber.setSelection(etPhoneNumber.getText().toString().length());

            // Emptying the number also clears the code and restores numeric input, so a
            // stored-password placeholder does not outlive its number.
            if (etPhoneNumber.getText().toString().length() == 0) {
                etVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                etVerifyCode.setText("");
            }
        }
    }

}
