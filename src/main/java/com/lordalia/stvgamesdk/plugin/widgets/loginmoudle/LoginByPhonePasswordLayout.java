/*
 * Shows a phone-number-and-password login form inside a LoginByPhoneLayout parent, prefills it
 * from the last saved account, and runs the login through LoginByPhoneModel. initView binds the
 * views, subscribes to the model's loading, message and result streams, and wires the focus and
 * text listeners. A result then goes to dealResponse, which records the session and writes the
 * account back to the saved map on file. The typed phone number is mirrored into the parent so
 * that onShow can restore it when the form is shown again. The parent container and the dialog
 * callback must be set before the view is created, because initView and the observers dereference
 * both.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.graphics.Paint;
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
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginByPhoneModel;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PhoneFormatCheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginByPhonePasswordLayout extends YTSFragment implements View.OnClickListener {
    private CustomRelativeLayout root_view;
    private EditText et_phone_number_password;
    private EditText et_password;
    private Button btu_login_phone_password;
    private TextView tv_to_code_login;
    FragmentCallback fragmentCallback;
    LoginByPhoneGroupFragment.LoginByPhoneGroupCallback dialog;

    private Context mContext;
    LoginByPhoneLayout parentContainer;
    /**
     * Set when the phone field gains focus, and cleared again in finish.
     */
    private boolean isFocusCome;

    private static final String TAG = "LoginByPhonePasswordLayout";

    /**
     * Saved accounts keyed by phone number, with each value in the form password_appName. initDate
     * replaces this map with the model's copy, and saveToLocal writes it back to file.
     */
    private LRULinkedHashMap<String, String> ctHashMap=new LRULinkedHashMap<>(10);
    /**
     * Static, so every instance shares them: the phone number and app name of the account that
     * initDate loaded. saveToLocal uses them to skip rewriting an unchanged entry, and setPassword
     * uses oName to build its preference key.
     */
    private static String oName,ocurentGame;
    /**
     * Stored password of the loaded account. login later overwrites it with the password actually
     * submitted, so that dealResponse can save that one.
     */
    private String pwd;
    private String number;
    LoginByPhoneModel loginByPhoneModel;
    /**
     * Placeholder shown in the password box instead of the real saved password; login swaps it
     * back for pwd.
     */
    private static final String STR_TEMP = "......";
   private List<String> phnumList;

    public LoginByPhonePasswordLayout(Context context) {
        this.mContext = context;
    }

    /**
     * The callback passed here shows and hides the loading indicator. The observers in initView
     * call it without a null check, so a login needs it set.
     */
    public LoginByPhonePasswordLayout(Context context, LoginByPhoneGroupFragment.LoginByPhoneGroupCallback dialog) {
        this.mContext = context;
        this.dialog=dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_by_phone_password_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        root_view = (CustomRelativeLayout) view.findViewById(R.id.root_view);
        et_phone_number_password = (EditText) view.findViewById(R.id.et_phone_number_password);
        et_password = (EditText) view.findViewById(R.id.et_password);
        btu_login_phone_password = (Button) view.findViewById(R.id.btu_login_phone_password);
        tv_to_code_login = (TextView) view.findViewById(R.id.tv_to_code_login);
        tv_to_code_login.setOnClickListener(this);
        tv_to_code_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        loginByPhoneModel = new ViewModelProvider(this).get(LoginByPhoneModel.class);

        loginByPhoneModel.getRefresh().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Any message from the model ends the loading state, but only non-empty text is
                // shown as a toast.
                dialog.hideLoading();
                if (!TextUtils.isEmpty(s)) {
                    ToastUtil.show(Launcher.activity,s);
                }
            }
        });

        loginByPhoneModel.getShowLoadingView().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                dialog.showLoading();
            }
        });

        loginByPhoneModel.getLoginResult().observe(this, new Observer<LoginResult>() {
            @Override
            public void onChanged(LoginResult loginResult) {
                // Loading is hidden before the result is handled; dealResponse reports a null
                // result as a login error.
                dialog.hideLoading();
                dealResponse(loginResult);
            }
        });

        loginByPhoneModel.isPrivacyChecked().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isChecked) {

            }
        });

        btu_login_phone_password.setOnClickListener(this);
        et_phone_number_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    isFocusCome=true;
                }
            }
        });

        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View current_focus, int fouces) {
                // Moving left from any control of this form returns the view given by the parent's
                // next-focus listener; in every other case null is returned.
                if(fouces==View.FOCUS_LEFT) {
                    if (current_focus.getId() == R.id.cb_agree_agreement|| current_focus.getId() == R.id.tv_to_code_login||current_focus==et_password||current_focus==btu_login_phone_password||current_focus==et_phone_number_password) {
                        if (parentContainer.getOnNextFocusViewListener() != null) {
                            return parentContainer.getOnNextFocusViewListener().nextFocusView();
                        }
                    }
                }

                return null;
            }
        });
        // Prefill runs first and the clear runs after it, so a fresh login requested by the parent
        // wins over the saved account.
        initDate();
        if(parentContainer.isNewPhoneLogin) {/*清空手机号和密码*/
            clearPhone();
        }

        et_phone_number_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is copied into the parent, and onShow reads it back to keep the
                // number across screen switches.
                if (parentContainer!=null){
                    parentContainer.setCurrentPhoneNum(et_phone_number_password.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    public void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;

    }

    public void setParentContainer(LoginByPhoneLayout parentContainer){
        this.parentContainer = parentContainer;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Restores the number shared through the parent, but only when the view exists and the
        // parent holds a non-empty number.
        if(et_phone_number_password!=null&&parentContainer!=null&&!TextUtils.isEmpty(parentContainer.getCurrentPhoneNum())){
            et_phone_number_password.setText(parentContainer.getCurrentPhoneNum());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btu_login_phone_password) {//登录
            // Login runs only when the parent reports the privacy agreement as accepted; otherwise
            // this click does nothing.
            if(parentContainer.getPrivacyChecked()){
                login();
            }
        } else if (id == R.id.tv_to_code_login) {//验证码登录
            if (fragmentCallback != null) {
                fragmentCallback.gotoYTSFragment(parentContainer.loginByPhoneCodeLayout);
            }
        }
    }

    @Override
    public boolean requestTargetFocus() {
        // Focuses the first empty field, or the login button when both fields are filled, as
        // chosen by getFirstFocusView.
        getFirstFocusView().requestFocus();
        return true;
    }

    /**
     * 初始化账号和密码
     * */

    private void initDate() {
        LOG.e(TAG, " --- initDate ---");

        ctHashMap=loginByPhoneModel.getInfoFromLocal();

        // With no saved accounts, only the password box is reset and the phone field is left as it
        // is.
        if(ctHashMap==null||ctHashMap.size()<=0){
            et_password.setText("");
        }else{
             String [] str=ctHashMap.keySet().toArray(new String[0]);
            phnumList = Arrays.asList(str);
            // The keys are reversed so that index 0 is the last key in the map's iteration order,
            // which is the account that gets prefilled.
            Collections.reverse(phnumList);

            if (!StringUtils.isEmpty(phnumList.get(0))) {
                oName=phnumList.get(0);
                // The stored value is split on underscore into password and app name, matching the
                // string that dealResponse builds.
                String[] temp = ctHashMap.get(oName).split("_");
                pwd = temp[0];
                ocurentGame = temp[1];
                // Groups the number as 3-4-4, so 12345678901 becomes 123 4567 8901. The key needs
                // at least 11 characters for these substrings.
                String phoneNum= String.format("%s %s %s",oName.substring(0,3),oName.substring(3,7),oName.substring(7,11));
                et_phone_number_password.setText(phoneNum);
                et_phone_number_password.setSelection(phoneNum.length());
                if(!TextUtils.isEmpty(pwd)) {
                    // Only the placeholder is shown, never the saved password itself.
                    et_password.setText(STR_TEMP);
                }
                LOG.e(TAG, " --- initDate --- "+"oName:"+oName+",ocurentGame:"+ocurentGame);
            }
        }
    }

    /***
     * 酷开渠道下本地未保存密码时清空密码框
     */
    public void setPassword(String pho){
        // Looks up a per-account password stored under oName, a fixed infix and the app name. When
        // ChannelUtils.isKukai() is true, a non-empty pho is cleared from the box if that
        // preference is empty; otherwise pho is shown with the cursor at its end.
        String lAccountPwd = PreferenceUitl.getInstance(mContext).getString(oName + "_xyAccountPwd_" + Utils.getAPPName(mContext), "");
        boolean isKukai = ChannelUtils.isKukai();
        if(isKukai&& !TextUtils.isEmpty(pho) && TextUtils.isEmpty(lAccountPwd)){
            et_password.setText("");
        }else {
            et_password.setText(pho);
            et_password.setSelection(pho.length());
        }
    }

    private void login() {
        UMEvent.onEvent(mContext, "SMSLOGIN_login_btn_clicked");
        // The formatted number is kept in a field so that saveToLocal can use it after a
        // successful login.
        number = PhoneFormatCheckUtils.formatPhoneNum(et_phone_number_password.getText().toString().trim());
        String password = et_password.getText().toString().trim();
            // An untouched placeholder means the saved password was kept, so the stored password
            // is sent instead of the dots.
            if (password.equals(STR_TEMP) && !TextUtils.isEmpty(pwd)) {
                password = pwd;
            }
        // Remembers what was sent so that dealResponse can save it with the account.
        pwd = password;
        loginByPhoneModel.phonePasswordLogin(number,password);
    }


    private void dealResponse(LoginResult loginResult) {
        if (loginResult != null) {
            // On success, the account and nickname go to UserLogin and to both auto-login name
            // stores, the native side is notified, and any registered login-status listener is
            // told the login completed.
            UserLogin.setXYAccountName(loginResult.getXyAccount() );
            UserLogin.setUserNickName(loginResult.getGameNickName());
            InitInfo.saveAotuLoginname(mContext, loginResult.getXyAccount());
            InitInfo.saveAotuLoginnameByPhone(mContext, loginResult.getXyAccount());
            Launcher.getInstance().callNativeLogin(loginResult);
            if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
            }
            //更新保存账号到本地
            String pas_temp = pwd + "_" + Utils.getAPPName(mContext);
            // Builds the password_appName format that initDate splits; for example, password abc
            // with app name Foo is stored as abc_Foo.
            saveToLocal(number, pas_temp, Utils.getAPPName(mContext));
            // Records login type 2, marks privacy as accepted, and sets both visitor flags.
            LoginMainPresenter.saveLoginTypeCache(2);
            PreferenceUitl.getInstance(mContext).saveBoolean("has_checked_privacy", true);
            RecordStatusUtil.getInstance().setVisitorStatus(true);
            RecordStatusUtil.getInstance().setVisitor(true);
            LOG.i("登陆成功","");
        }else {
            ToastUtil.show(mContext, "登录异常");
        }

    }


    private void saveToLocal(String u,String p,String s_name) {
        LOG.i(TAG,"save ==== name:"+u+",gamestr:"+s_name);
        // Nothing is written when the number is the one initDate loaded and the app name matches.
        // If oName is null, equalsIgnoreCase returns false, so ocurentGame is never read.
        if(ctHashMap.containsKey(u)&&u.equalsIgnoreCase(oName)&&ocurentGame.equalsIgnoreCase(s_name)) {
        }else{
            // Any existing entry for the number is removed and then put again with the new value,
            // and after that the whole map is saved to the phone-account file.
            if(ctHashMap.containsKey(u)) {
                ctHashMap.remove(u);
            }
            ctHashMap.put(u, p);
           FileUtil.saveObjectToFile(mContext,ctHashMap,FileUtil.PHACCOUNT_FILE_NAME);
        }

    }

    @Override
    public View getFirstFocusView() {
        // The local pwd shadows the field, and only the box text is checked, so the placeholder
        // counts as filled.
        String phoneNum = et_phone_number_password.getText().toString().trim();
        String pwd = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            return et_phone_number_password;
        } else if (TextUtils.isEmpty(pwd)) {
            return et_password;
        } else {
            return btu_login_phone_password;
        }
    }

    @Override
    public boolean needNextFocusView(View currentView, int direction) {
        // Only a left move from the phone field asks for the next focus view.
        if (direction == View.FOCUS_LEFT && currentView == et_phone_number_password) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are not consumed here.
        return false;
    }


    @Override
    public void finish() {
        super.finish();
        // Resets the focus flag so the next showing starts unfocused.
        isFocusCome=false;
    }

    public  void clearPhone(){
        // Clears both boxes. pwd still holds any loaded password, but with the placeholder gone,
        // login sends the typed text.
        et_phone_number_password.setText("");
        et_password.setText("");
    }
}
