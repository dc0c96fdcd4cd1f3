/*
 * Drives phone-number login for a dialog view: it checks and formats the number, then either asks
 * the API to send an SMS code or logs in with a code or a cached password. A map from phone number
 * to "password_appName", loaded from a file when the presenter is built and written back after
 * each successful login, supplies the password sent with a login; a number not yet in the map gets
 * a newly generated hashed one. The number and pwd fields are set before a request and read again
 * in dealResponse when its callback fires, so they carry state from request to response. Failures
 * go to the view's loginFailed or to a toast.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginPhoneContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.MessageResultUitl;
import com.lordalia.stvgamesdk.plugin.utils.PhoneFormatCheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginStatusManager;

import java.util.HashMap;
import java.util.Map;

public class LoginPhonePresenter extends BasePresenter<LoginPhoneContract.View> implements LoginPhoneContract.Presenter {

    private Context mContext;
    /**
     * Holds number-to-"password_appName" entries, keyed by the formatted number; filled from file
     * in the constructor and saved by saveToLocal.
     */
    private LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);

    /**
     * Set by login and by getVerifyCode; dealResponse saves under whatever value this holds when
     * the response arrives.
     */
    private String number;
    private String pwd;

    private static String oName;
    private static String ocurentGame;

    /**
     * A login code equal to this, ignoring case, selects password login instead of SMS-code login.
     */
    private static final String STR_TEMP = "....";
    private static final String TAG = "LoginPhonePresenter";

    public LoginPhonePresenter(BaseMvpDialog mvpView) {
        super(mvpView);
        mContext = mvpView.getContext();
        // A null result from the file leaves the cache empty rather than failing construction.
        LRULinkedHashMap<String, String> result = getInfoFromLocal();
        if (result != null) ctHashMap.putAll(result);
    }


    /**
     * Returns the text before the first "_" of the cached entry, e.g. "ab12_Game" gives "ab12";
     * returns "" when the map is empty or has no entry for the number.
     */
    public String getPasswordCache(String number) {
        String password = "";
        LOG.e(TAG," --- initPasswordCache ---");
        if (ctHashMap != null && ctHashMap.size() > 0) {
            String auth = ctHashMap.get(number);
            if (!StringUtils.isEmpty(auth)) {
                String[] auths = auth.split("_");
                password = auths[0];
                String gameName = auths[1];
            }
        }
        return password;
    }

    private LRULinkedHashMap<String, String> getInfoFromLocal() {
        return FileUtil.getObjectFromFile(Launcher.activity, FileUtil.PHACCOUNT_FILE_NAME);
    }

    @Override
    public void initData() {

    }

    /**
     * 电话号码登录
     */
    @Override
    public void login(String phone, String code) {

        // Empty inputs are rejected before formatting, so no request is sent.
        if (TextUtils.isEmpty(phone)) {
            getView().loginFailed("手机号不能为空");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            getView().loginFailed("验证码不能为空");
            return;
        }

        //格式化手机号
        number = PhoneFormatCheckUtils.formatPhoneNum(phone);
        // The field number already holds the formatted value here, even when it fails this check.
        if (!PhoneFormatCheckUtils.isPhoneLegal(number)) {
            getView().loginFailed("请输入正确的手机号");
            return;
        } else {
            // An unknown number gets a fresh password, the md5 of genSessCode(11); a cached number
            // reuses its stored password, so repeat logins send the same one.
            if (!ctHashMap.containsKey(number)) {
                pwd = Util.md5(Util.genSessCode(11));
            } else {
                pwd = getPasswordCache(number);
            }

            // code is non-empty here because of the check above, so the call cannot hit null.
            boolean isPwdLogin = code.equalsIgnoreCase(STR_TEMP);
            //保存本次登录的手机号
            PreferenceUitl.getInstance(mContext).saveString("LoginSmsWindowNumber", number);
            // Password login sends VMacNum and SMS login sends uuidInt from this object; appending
            // "" turns each value into a string.
            InitInfo initInfo = Launcher.getInstance().getInitInfo();

            LOG.i(TAG," ------ isPWDLogin:" + isPwdLogin);
            if (isPwdLogin) {
                Api.xyPasswordLogin(number, pwd, initInfo.getVMacNum() + "", "phone", new JsonCallback<LoginResult>() {

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        getView().loginFailed(e.getMessage());
                    }

                    @Override
                    public void onResponse(LoginResult data) {
                        LOG.i(TAG,"密码登录 ---  currentThread:" + Thread.currentThread().getName());
                        dealResponse(data);
                    }
                });
            } else {
                LOG.i(TAG," ------ isPWDLogin false number ===> " + number);
                // The SMS login request also carries the password, so the server receives the same
                // value that is cached on success.
                Map<String, String> map = new HashMap<>();
                map.put("phone", number);
                map.put("code", code);
                map.put("appName", DatConfigManager.getInstance().getAppName());
                map.put("password", pwd);
                map.put("uuidInt", initInfo.getUuidInt() + "");

                Api.messageLogin(map, new JsonCallback<LoginResult>() {

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();

                        String msg;
                        if (e instanceof ResultException) {
                            msg = ((ResultException) e).getMessage();
                        } else {
                            msg = e.getMessage();
                        }
                        getView().loginFailed(msg);

                    }

                    @Override
                    public void onResponse(LoginResult data) {
                        dealResponse(data);
                    }
                });
            }
        }
    }

    /**
     * On a non-null result it performs native login, notifies a registered login-status listener,
     * caches number and pwd, then reports success and sets both visitor flags; a null result is
     * reported as a failure.
     */
    private void dealResponse(LoginResult loginResult) {
        if (loginResult != null) {
            Launcher.getInstance().callNativeLogin(loginResult);
            if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
            }

            // Builds the stored value as password and app name joined by "_", e.g. "ab12" and
            // "Game" give "ab12_Game", which getPasswordCache splits back.
            String pass = pwd + "_" + Utils.getAPPName(mContext);
            saveToLocal(number, pass, Utils.getAPPName(mContext));

            LOG.i("登陆成功", "");
            getView().loginSuccess();

            RecordStatusUtil.getInstance().setVisitorStatus(true);
            RecordStatusUtil.getInstance().setVisitor(true);

        } else {
            getView().loginFailed("返回结果异常");

        }
    }


    /**
     * 获取验证码
     */
    @Override
    public void getVerifyCode(final String phoneNum) {
        // Unlike login, validation errors here are shown as toasts, not through the view.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(mContext, "手机号不能为空");
        } else {

            //格式化手机号
            number = PhoneFormatCheckUtils.formatPhoneNum(phoneNum);
            if (!PhoneFormatCheckUtils.isPhoneLegal(number)) {
                ToastUtil.show(mContext, "请输入正确的手机号");
            } else {
                // The loading view shown here is hidden in onResponse.
                mvpDialog.showLoadingView();
                Api.sendMessage(number, "login", new JsonCallback<SendMessage>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i(TAG,"getPhoneCode onError:" + e.getMessage());
                        getView().loginFailed(e.getMessage());
                    }

                    @Override
                    public void onResponse(SendMessage data) {
                        mvpDialog.hideLoadingView();
                        // The view hears of success only when isEfficacy accepts the data;
                        // otherwise nothing further happens.
                        if (MessageResultUitl.isEfficacy(data)) {
                            LOG.i(TAG,"获取验证码处理： ---  currentThread:" + Thread.currentThread().getName());
                            getView().getVerifySuccess();
                        }
                    }
                });

            }
        }
    }


    /**
     * 把密码保存到本地
     */
    private void saveToLocal(String pNumber, String pwd, String gameName) {


        LOG.i(TAG,"save ==== name:" + pNumber + ",gamestr:" + gameName);


        // The write is skipped only for a cached number equal to oName whose game equals
        // ocurentGame, both compared ignoring case.
        if (ctHashMap.containsKey(pNumber)) {
            String name = pNumber;
            if (name.equalsIgnoreCase(oName) && ocurentGame.equalsIgnoreCase(gameName)) {
                return;
            }
        }

        String name = pNumber;
        // Removing before putting re-inserts the entry, so it takes the latest position in the
        // linked map instead of keeping its old one.
        ctHashMap.remove(name);
        ctHashMap.put(name, pwd);
        // The whole map is rewritten to the file on each save.
        FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.PHACCOUNT_FILE_NAME);
    }

}
