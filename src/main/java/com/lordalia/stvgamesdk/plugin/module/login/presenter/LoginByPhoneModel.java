/*
 * Runs the phone-number login screen's logic: it checks the user's input, calls the server through
 * Api, and publishes each outcome on lazily created MutableLiveData fields that the view observes.
 * Every request first posts to the loading field. Failures go to refresh as a message, and
 * successes go to loginResult, sendMessageResult or the code-status field. On a successful login
 * the user token is stored before the result is posted. A static map from phone number to a saved
 * password string is shared by all instances and is reloaded from, and written back to, a file.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginByPhoneCodeStatus;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PhoneFormatCheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class LoginByPhoneModel extends BaseViewModel {
    private static final String TAG = "LoginByPhoneModel";

    MutableLiveData<String> failedLogin;
    private MutableLiveData<String> showLoadingView;  //是否显示loding
    private MutableLiveData<LoginByPhoneCodeStatus> getPhoneCodeStatus;
    private MutableLiveData<LoginResult> loginResult;
    private MutableLiveData<SendMessage> sendMessageResult;
    private MutableLiveData<String> refresh;
    private MutableLiveData<Boolean> isPrivacyChecked;
    /**
     * Static, so every instance reads and writes the same map. Keys are phone numbers and values
     * are "md5_appName" strings. It starts as a map built with argument 10, and initData and
     * phonePasswordLogin replace it whole with the map read from the file.
     */
    private static LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);

    /**
     * Every getter here creates its LiveData on the first call and returns that same object
     * afterwards, so observers and posters share one instance.
     */
    public MutableLiveData<String> getRefresh() {
        if (refresh == null) {
            refresh = new MutableLiveData<>();
        }
        return refresh;
    }

    public MutableLiveData<String> getFailedLogin() {
        if (failedLogin == null) {
            failedLogin = new MutableLiveData<>();
        }
        return failedLogin;
    }

    public MutableLiveData<Boolean> isPrivacyChecked() {
        if (isPrivacyChecked == null) {
            isPrivacyChecked = new MutableLiveData<>();
        }
        return isPrivacyChecked;
    }

    public MutableLiveData<String> getShowLoadingView() {
        if (showLoadingView == null) {
            showLoadingView = new MutableLiveData<>();
        }
        return showLoadingView;
    }


    public MutableLiveData<LoginResult> getLoginResult() {
        if (loginResult == null) {
            loginResult = new MutableLiveData<>();
        }
        return loginResult;
    }

    public MutableLiveData<LoginByPhoneCodeStatus> getPhoneCodeStatus() {
        if (getPhoneCodeStatus == null) {
            getPhoneCodeStatus = new MutableLiveData<>();
        }
        return getPhoneCodeStatus;
    }

    public MutableLiveData<SendMessage> getSendMessage() {
        if (sendMessageResult == null) {
            sendMessageResult = new MutableLiveData<>();
        }
        return sendMessageResult;
    }

    @SuppressWarnings("unchecked")
    public void initData() {
        // Overwrites the static map with the file's contents, which also affects any other
        // instance.
        ctHashMap = getInfoFromLocal();
    }

    /**
     * 刷新数据
     *
     * @param msgRefresh 刷新数据
     */
    void setRefresh(String msgRefresh) {
        // Writes to the field directly, so getRefresh must have been called before any network
        // callback reaches this. The same holds for setLoginResult and setSendMessageResult with
        // their getters.
        refresh.postValue(msgRefresh);
    }

    void setLoginResult(LoginResult result) {
        loginResult.postValue(result);
    }

    void setSendMessageResult(SendMessage sendMessage) {
        sendMessageResult.postValue(sendMessage);
    }


    /**
     * 短信登录
     *
     * @param number 手机号
     */
    public void messageLogin(String number) {
        // The posted value is always an empty string; only the fact that a post happened matters.
        getShowLoadingView().postValue("");
        // The purpose is sent as "login". Success hands the SendMessage straight to
        // sendMessageResult. Failure posts the raw error message to refresh with no fallback text,
        // so observers may receive null.
        Api.sendMessage(number, "login", new JsonCallback<SendMessage>() {
            @Override
            public void onError(Exception error) {
                LOG.i(TAG, "getPhoneCode onError:" + error.getMessage());
                setRefresh(error.getMessage());
            }

            @Override
            public void onResponse(SendMessage response) {
                setSendMessageResult(response);
            }
        });
    }

    /**
     * 验证码登录
     *
     * @param number         手机号
     * @param code_iden      验证码
     * @param password       密码
     */
    public void phoneCodeLogin(String number, String code_iden, String password) {
        // The checks run in order: empty number, empty code, then phone format. The first failure
        // shows a toast and returns before anything is posted or sent.
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(mContext, "手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(code_iden)) {
            ToastUtil.show(mContext, "验证码不能为空");
            return;
        }
        if (!PhoneFormatCheckUtils.isPhoneLegal(number)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return;
        }
        // The number is remembered before the request, so it is kept even if the login then fails.
        PreferenceUitl.getInstance(mContext).saveString("LoginSmsWindowNumber", number);
        getShowLoadingView().postValue("");

        final InitInfo initInfo = Launcher.getInstance().getInitInfo();
        // The password is optional here. Empty becomes the literal "-1", while "abc" would become
        // Util.md5("abc"), and that value is what goes out as the "password" parameter.
        final String pwdMd5 = TextUtils.isEmpty(password) ? "-1" : Util.md5(password);
        LOG.i(TAG, " ------ isPWDLogin false number ===> " + number);
        Map<String, String> params = new HashMap<>();
        params.put("phone", number);
        params.put("code", code_iden);
        params.put("appName", DatConfigManager.getInstance().getAppName());
        params.put("password", pwdMd5);
        // Concatenating with an empty string sends the value's string form.
        params.put("uuidInt", initInfo.getUuidInt() + "");

        Api.messageLogin(params, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                // Both branches end up with getMessage(). An empty or null message is replaced by
                // the generic failure text so refresh always gets something to show.
                String retMessage = (error instanceof ResultException) ? ((ResultException) error).getMessage() : error.getMessage();
                setRefresh(TextUtils.isEmpty(retMessage) ? "登录失败，请稍后重试..." : retMessage);
            }

            @Override
            public void onResponse(LoginResult response) {
                // Only logins that supplied a password are stored locally. The stored value is
                // pwdMd5 + "_" + app name; the app name passed as the third argument is only
                // logged by saveToLocal.
                if (!TextUtils.isEmpty(password)) {
                    String gameStr = pwdMd5 + "_" + Utils.getAPPName(mContext);
                    saveToLocal(number, gameStr, Utils.getAPPName(mContext));
                }

                String user_tk = response.getUserTk();
                if (!TextUtils.isEmpty(user_tk)) {
                    // The token is saved before loginResult is posted, so an observer reacting to
                    // the result can already read it.
                    InitInfo.savePhoneUserTk(mContext, user_tk);
                }
                setLoginResult(response);
            }
        });
    }

    /**
     * 手机号密码登录
     *
     * @param number   手机号
     * @param password 密码
     */
    public void phonePasswordLogin(final String number, String password) {
        // Uses the same validation order and toasts as phoneCodeLogin, but here the password is
        // required.
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(mContext, "手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(mContext, "密码不能为空");
            return;
        }
        if (!PhoneFormatCheckUtils.isPhoneLegal(number)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return;
        }
        PreferenceUitl.getInstance(mContext).saveString("LoginSmsWindowNumber", number);
        // Reloads the map from the file before logging in, so its keys reflect what was last
        // saved.
        ctHashMap = getInfoFromLocal();
        LOG.i("devuser", "ctHashMap:" + ctHashMap.keySet().toString());
        // Only the hash is sent to the server; the raw password is passed along as the third
        // argument.
        String password_ = Util.md5(password);
        ChannelUtils.isKukai();
        toPhonePasswordLogin(number, password_, password);
    }

    public void toPhonePasswordLogin(String number, String passwordMd5, final String password) {
        getShowLoadingView().postValue("");
        InitInfo initInfo = Launcher.getInstance().getInitInfo();
        // vMacNum is sent in its string form together with the fixed type "common".
        String vMacNum = initInfo.getVMacNum() + "";
        Api.xyPasswordLogin(number, passwordMd5, vMacNum, "common", new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                String retMessage = (error instanceof ResultException) ? ((ResultException) error).getMessage() : error.getMessage();
                // Same error handling as phoneCodeLogin, but the fallback text is the busy-server
                // message.
                setRefresh(TextUtils.isEmpty(retMessage) ? "服务器正忙，请稍后重试..." : retMessage);
            }

            @Override
            public void onResponse(LoginResult response) {
                LOG.i(TAG, "密码登录 ---  currentThread:" + Thread.currentThread().getName());
                // Unlike phoneCodeLogin, this success path saves only the token and never writes
                // to the local map.
                String user_tk = response.getUserTk();
                if (!TextUtils.isEmpty(user_tk)) {
                    InitInfo.savePhoneUserTk(mContext, user_tk);
                }
                setLoginResult(response);
            }
        });
    }

    /**
     * 查询是否需要设置密码
     *
     * @param number 手机号
     */
    public void getIsNeedSetPassword(String number) {
        // The number goes to the server as given; nothing here checks it for emptiness or format.
        getShowLoadingView().postValue("");
        Map<String, String> params = new HashMap<>();
        params.put("phone", number);
        Api.isNeedNewPwd(params, new JsonCallback<LoginByPhoneCodeStatus>() {
            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                String retMessage = (error instanceof ResultException) ? ((ResultException) error).getMessage() : error.getMessage();
                setRefresh(TextUtils.isEmpty(retMessage) ? "服务器正忙，请稍后重试..." : retMessage);
            }

            @Override
            public void onResponse(LoginByPhoneCodeStatus response) {
                // Goes through the getter, so the field is created if no observer has asked for it
                // yet.
                getPhoneCodeStatus().postValue(response);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public LRULinkedHashMap<String, String> getInfoFromLocal() {
        // The file holds a serialized object whose type cannot be checked at compile time, which
        // is why the unchecked warning is suppressed.
        return FileUtil.getObjectFromFile(mContext, FileUtil.PHACCOUNT_FILE_NAME);
    }

    private void saveToLocal(String name, String pwd, String gameStr) {
        LOG.i(TAG, "save ==== name:" + name + ",gamestr:" + gameStr);
        // Removing before putting leaves exactly one entry per number and makes the put a fresh
        // insertion rather than an in-place value change. The whole map is then rewritten to the
        // file.
        if (ctHashMap.containsKey(name)) {
            ctHashMap.remove(name);
        }
        ctHashMap.put(name, pwd);
        FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.PHACCOUNT_FILE_NAME);
    }
}
