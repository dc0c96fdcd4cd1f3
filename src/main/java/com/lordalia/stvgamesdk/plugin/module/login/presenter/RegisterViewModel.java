/*
 * Validates account and password input for two flows, registering a new account and binding an
 * account to a value saved under "xyAccount", then sends the request through Api and reports the
 * outcome through MutableLiveData holders that the view observes. Each flow runs its checks in a
 * fixed order and stops at the first failure, posting a message to the matching failed holder.
 * Once the checks pass, the password is hashed with Util.md5 and a loading view is shown, which
 * both callback paths hide again. After a register reply with code 200, the account and plain
 * password are posted to the view, and a non-empty invitation code is recorded by a second
 * request.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.AccountRegResult;
import com.lordalia.stvgamesdk.plugin.bean.AddInvitationCode;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.module.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;

import java.util.HashMap;
import java.util.Map;

public class RegisterViewModel extends BaseViewModel implements RegisterContract.Presenter {
    /**
     * Each holder is created lazily by its getter and stays the same instance afterwards. register
     * and bind post to these fields directly, not through the getters, so the matching getters
     * must have run before either method is called.
     */
    MutableLiveData<AccountRegResult> registerSuccess;
    MutableLiveData<String> registerFailed;
    MutableLiveData<Map<String, String>> registerAccountInfo;
    MutableLiveData<AccountBindBean> bindSuccess;
    MutableLiveData<String> bindFailed;
    /**
     * Built with mContext on the first showLoadingView call and reused after that.
     */
    private LoadingView loadingView;

    /**
     * Creates the view on first use and shows it only when it is not already showing, so repeated
     * calls do not show it twice.
     */
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    /**
     * Does nothing if the view was never created or is already hidden, so both callbacks can call
     * it without checking.
     */
    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    public MutableLiveData<AccountRegResult> getRegisterSuccess() {
        if (registerSuccess == null) {
            registerSuccess = new MutableLiveData<AccountRegResult>();
        }
        return registerSuccess;
    }

    public MutableLiveData<Map<String, String>> getRegisterAccountInfo() {
        if (registerAccountInfo == null) {
            registerAccountInfo = new MutableLiveData<>();
        }
        return registerAccountInfo;
    }

    public MutableLiveData<String> getRegisterFailed() {
        if (registerFailed == null) {
            registerFailed = new MutableLiveData<>();
        }
        return registerFailed;
    }

    public MutableLiveData<AccountBindBean> getBindSuccess() {
        if (bindSuccess == null) {
            bindSuccess = new MutableLiveData<>();
        }
        return bindSuccess;
    }

    public MutableLiveData<String> getBindFailed() {
        if (bindFailed == null) {
            bindFailed = new MutableLiveData<>();
        }
        return bindFailed;
    }

    @Override
    public void register(String account, String pwd, String rePwd, String invitationCode) {
        // The checks run in this order, and the first one that fails posts its message and returns
        // before any request is made.
        if (TextUtils.isEmpty(account)) {
            registerFailed.postValue("账号不能为空");
            return;
        }
        // This rejects only when both password fields are empty; a single empty field passes here
        // and reaches the checks below.
        if (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(rePwd)) {
            registerFailed.postValue("密码不能为空");
            return;
        }
        if (!Util.isAccountLegal(account)) {
            registerFailed.postValue(" 请输入6-20位数字或字母");
            return;
        }
        // This rejects only when neither field passes Util.isPWDLegal; a mismatch between them is
        // caught by the equality check that follows.
        if (!Util.isPWDLegal(pwd) && (!Util.isPWDLegal(rePwd))) {
            registerFailed.postValue(" 请输入6-16位数字或字母");
            return;
        }

        if (!rePwd.equals(pwd)) {
            registerFailed.postValue("两次密码不一致，请重新输入");
            return;
        }
        // rePwd equals pwd at this point, so either one gives the same hash. The plain value is
        // kept as accountPass for the map posted on success.
        final String accountPass = rePwd;
        String md5 = Util.md5(accountPass);
        //请求网络接口方法
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("userName", account);
        params.put("password", md5);
        params.put("reg", "1");

        // onError posts the exception message and shows a fixed toast. onResponse hides the
        // loading view and then branches on the reply code.
        Api.xyAccountReg(params, new JsonCallback<AccountRegResult>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
                registerFailed.postValue(e.getMessage());
                // 未知错误
                e.printStackTrace();
                ToastUtil.show(mContext, "未知错误");
            }

            @Override
            public void onResponse(AccountRegResult result) {
                hideLoadingView();
                if (result != null) {
                    int code = result.getCode();
                    // Any code not listed here, for example 404, posts nothing, so the view sees
                    // only the loading view disappear.
                    switch (code) {
                        case 200:
                            // 注册成功
                            ToastUtil.show(mContext, result.getMessage());
                            getRegisterSuccess().postValue(result);


                            // The hash is saved only when ChannelUtils.isKukai returns true. Its
                            // key is built from the account, a fixed middle part and the app name,
                            // so account abc123 in an app named Demo gives the key
                            // abc123_xyAccountPwd_Demo.
                            if (ChannelUtils.isKukai()) {
                                PreferenceUitl.getInstance(mContext)
                                        .saveString(account + "_xyAccountPwd_" + Utils.getAPPName(mContext), md5);
                            }
                            // This map holds the plain password, not the hash, for the view to
                            // use.
                            Map<String, String> temMap = new HashMap<>();
                            temMap.put("userName", account);
                            temMap.put("password", accountPass);
                            registerAccountInfo.postValue(temMap);
                            // This runs after the success values are posted. Its own result is
                            // only logged and never reaches the view.
                            doAddInvitationCode(account, invitationCode);
                            break;
                        case 400:
                            // 参数错误
                            registerFailed.postValue("参数错误");
                            break;
                        case 401:
                            // 账号已存在，请重新输入
                            registerFailed.postValue("账号已存在，请重新输入");
                            break;
                        case 500:
                        case 600:
                            // 注册失败
                            registerFailed.postValue("注册失败");
                            break;
                        case 301:
                            registerFailed.postValue(result.getMessage());
                            break;
                    }
                } else {
                    registerFailed.postValue("注册结果异常");
                }

            }
        });

    }

    @Override
    public void startPolling(String verifyState) {

    }

    @Override
    public void stopPolling() {

    }

    @Override
    public void bind(String account, String pwd, String rePwd, String invitationCode) {
        if (TextUtils.isEmpty(account)) {
            bindFailed.postValue("账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(rePwd)) {
            bindFailed.postValue("密码不能为空");
            return;
        }
        if (!Util.isAccountLegal(account)) {
            bindFailed.postValue(" 请输入6-20位数字或字母");
            return;
        }
        if (!Util.isPWDLegal(pwd) && (!Util.isPWDLegal(rePwd))) {
            bindFailed.postValue(" 请输入6-16位数字或字母");
            return;
        }

        // pwd and rePwd are equal once this check passes, so hashing pwd gives the same value
        // register would get from rePwd.
        if (!pwd.equals(rePwd)) {
            bindFailed.postValue("两次密码不一致，请重新输入");
            return;
        }
        final String accountPass = pwd;
        String md5 = Util.md5(accountPass);
        // The account to bind against comes from preferences. If nothing was saved, null is placed
        // in the params under "xyAccount".
        String xyAccount = PreferenceUitl.getInstance(mContext).getString("xyAccount", null);
        Map params = new HashMap();
        params.put("name", account);
        params.put("passWord", md5);
        params.put("xyAccount", xyAccount);

        LOG.i("gxl", "bind: name=" + account + ", xyAccount=" + xyAccount);

        showLoadingView();

        // Unlike register, no reply code is checked here: every response is posted to bindSuccess
        // as it arrives, and the view decides from the bean whether the bind worked.
        Api.getVisitorBind(params, new JsonCallback<AccountBindBean>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
                LOG.i("gxl", "onError: account bind msg " + e.getMessage());
                bindFailed.postValue(e.getMessage());
            }

            @Override
            public void onResponse(AccountBindBean data) {
                hideLoadingView();
                LOG.i("gxl", "onResponse: account bind msg = " + data.toString());
                bindSuccess.postValue(data);
            }
        });
    }

    /**
     * A null or empty code skips the request and only logs. When the request is sent, both of its
     * outcomes are only logged, so registration success never depends on it.
     */
    private void doAddInvitationCode(String xyAccount, String invitationCode) {
        if (!TextUtils.isEmpty(invitationCode)) {
            Map<String, String> params = new HashMap<>();
            params.put("xyAccount", xyAccount);
            params.put("userInvitationCode", invitationCode);
            Api.addUserInvitationRecord(params, new JsonCallback<AddInvitationCode>() {
                @Override
                public void onError(Exception e) {

                    LOG.i("AccountRegister", "添加邀请码未知错误");
                }

                @Override
                public void onResponse(AddInvitationCode result) {
                    LOG.i("AccountRegister", "添加邀请码");
                }
            });

        } else {
            LOG.i("AccountRegister", "邀请码未填写");
        }

    }
}
