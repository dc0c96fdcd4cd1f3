/*
 * Runs phone-number logins: an automatic login with a stored phone token, and a password login
 * using a credential kept in a local LRU map. Each request first posts an empty string to the
 * loading LiveData. A failure is reported as a message on refresh, with a busy message when the
 * error has none, and a success as a LoginResult. The getters create the LiveData lazily and must
 * run before any request, because setRefresh and setLoginResult post to the fields directly. Only
 * the automatic path also saves a renewed token, notifies the launcher and the login status
 * listener, and sets the visitor flag.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginStatusManager;

public class LoginByPhoneFastModel extends BaseViewModel {

    private final static String TAG = "LoginByPhoneModel";
    private MutableLiveData<String> refresh;
    private MutableLiveData<String> showLoading;
    private MutableLiveData<LoginResult> loginResult;


    public MutableLiveData<String> getRefresh() {
        if (refresh == null) {
            refresh = new MutableLiveData<>();
        }
        return refresh;
    }

    public MutableLiveData<String> showLoadingView() {
        if (showLoading == null) {
            showLoading = new MutableLiveData<>();
        }
        return showLoading;
    }

    public MutableLiveData<LoginResult> getAutoPhoneLogin() {
        if (loginResult == null) {
            loginResult = new MutableLiveData<>();
        }
        return loginResult;
    }

    /**
     * Uses postValue, so the network callbacks can call it from any thread.
     */
    void setRefresh(final String msg) {
        refresh.postValue(msg);

    }


    void setLoginResult(final LoginResult result) {
        loginResult.postValue(result);

    }


    public void autoPhoneLogin() {
        // The token is not checked for emptiness; the request is sent either way.
        String phoneUserTk = InitInfo.getPhoneUserTk(mContext);
        LOG.i("dbg","autoPhoneLogin: "+phoneUserTk);
        showLoadingView().postValue("");
        Api.autoLogin(phoneUserTk, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "onError: " + e.getMessage());
                String message;
                if (e instanceof ResultException){
                    message = ((ResultException)e).getMessage();
                }else {
                    message = e.getMessage();
                }
                // A null or empty error message falls back to the busy text.
                setRefresh(TextUtils.isEmpty(message) ? "服务器正忙，请稍后重试..." : message);
            }

            @Override
            public void onResponse(LoginResult loginResult) {
                // A null body posts nothing further after the loading signal.
                if (loginResult != null) {
                    String phoneUserTk1 = loginResult.getUserTk();
                    // The saved token is replaced only when the server returns a non-empty one, so
                    // the previous one is otherwise kept.
                    if (!TextUtils.isEmpty(phoneUserTk1)) {
                        InitInfo.savePhoneUserTk(mContext, phoneUserTk1);
                    }
                    // Order of notification: launcher first, then the status listener if set, then
                    // LiveData observers, then the visitor flag.
                    Launcher.getInstance().callNativeLogin(loginResult);

                    if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                        LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
                    }
                    setLoginResult(loginResult);
                    RecordStatusUtil.getInstance().setVisitor(true);
                }
            }
        });
    }

    /**
     * 一键登录显示
     */
    public void oneKeyLogin(String key) {
        LRULinkedHashMap<String,String> lruLinkedHashMap = getInfoFromLocal();
            // A null or empty map posts "账号或密码错误"; a non-empty map that lacks the key, or holds an
            // empty value for it, does nothing at all.
            if (lruLinkedHashMap !=null&&lruLinkedHashMap.size()>0) {
                if (!StringUtils.isEmpty(lruLinkedHashMap.get(key))){
                    // The key is sent as the phone, and only the text before the first underscore
                    // in the stored value is sent as the password. Example: a value "abc_xyz"
                    // sends "abc".
                    toPhonePasswordLogin(key, lruLinkedHashMap.get(key).split("_")[0]);
                }
            }else {
                setRefresh("账号或密码错误");
            }

    }


    public void toPhonePasswordLogin(String phone, String phoneSmss) {
        showLoadingView().postValue("");
        // The device number is sent as a string, and the login type is the literal "phone".
        Api.xyPasswordLogin(phone, phoneSmss, "" + Launcher.getInstance().getInitInfo().getVMacNum(), "phone", new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                String message;
                if (e instanceof ResultException){
                     message = ((ResultException)e).getMessage();
                }else {
                     message = e.getMessage();
                }
                setRefresh(TextUtils.isEmpty(message) ? "服务器正忙，请稍后重试..." : message);

            }

            @Override
            public void onResponse(LoginResult loginResult) {
                LOG.i(TAG, "密码登录 ---  currentThread:" + Thread.currentThread().getName());
                // The result is posted as is, even when null, with none of the token saving or
                // launcher notification that autoPhoneLogin does.
                setLoginResult(loginResult);

            }
        });
    }



    /**
     * Returns whatever FileUtil reads from the phone account file; oneKeyLogin treats a null
     * result like an empty map.
     */
    public LRULinkedHashMap<String, String> getInfoFromLocal() {
        return  FileUtil.getObjectFromFile(mContext, FileUtil.PHACCOUNT_FILE_NAME);
    }


}
