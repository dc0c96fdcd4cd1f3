/*
 * Checks account and password input for a register dialog, sends registration or visitor-bind
 * requests through Api, and reports each outcome to the attached view. A successful registration
 * then triggers a second request that records the invitation code. Separately, startPolling
 * fetches cross-device input for a uuid once a second through getInputContent. mSubscription and
 * INIT_TIME are shared by startPolling, its tick handler and stopPolling, so polling should be
 * stopped through stopPolling to reset both.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.AccountRegResult;
import com.lordalia.stvgamesdk.plugin.bean.AddInvitationCode;
import com.lordalia.stvgamesdk.plugin.bean.InputInfoBean;
import com.lordalia.stvgamesdk.plugin.bean.InputInfoData;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {
    private final Context mContext;
    /**
     * Counts polling ticks since startPolling; it is reset to 0 when it reaches 600 or when
     * stopPolling ends a live subscription.
     */
    private int INIT_TIME = 0;
    /**
     * Holds the running interval subscription; stopPolling sets it to null, but the 600-tick stop
     * in onNext leaves it set.
     */
    private Subscription mSubscription;

    public RegisterPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
        // Context from the dialog, used for toasts, preferences, the app name and network checks.
        mContext = mvpDialog.getContext();
    }

    /**
     * y账号注册函数
     *
     * @param account        账号
     * @param pwd            密码
     * @param pwdAgain       确认密码
     * @param invitationCode 邀请码
     */
    @Override
    public void register(String account, String pwd, String pwdAgain, String invitationCode) {
        //账号是否为空
        if (TextUtils.isEmpty(account)) {
            // Checks run in a fixed order and the first failure reports one message and returns,
            // e.g. an empty account with mismatched passwords reports only the empty-account
            // message.
            getView().registerFailed("账号不能为空");
            return;
        }
        //账号为6-20位数字或字母可为其中两者组合
        if (!Util.isAccountLegal(account)) {
            getView().registerFailed("请输入6-20位数字或字母");
            return;
        }
        //密码是否为空
        if (TextUtils.isEmpty(pwd)) {
            getView().registerFailed("密码不能为空");
            return;
        }
        //确认密码时候为空
        if (TextUtils.isEmpty(pwdAgain)) {
            getView().registerFailed("请再次输入密码");
            return;
        }
        //以上条件都满足后再 6-16数字或字母可为其中两者组合
        if (Util.isPWDLegal(pwd) && Util.isPWDLegal(pwdAgain)) {
            //判断密码是否相同
            if (!pwdAgain.equals(pwd)) {
                getView().registerFailed("两次密码不一致，请重新输入");
                return;
            }
            // Only the MD5 of pwd goes into the request and preferences; registerSuccess still
            // receives the plain pwd.
            String encryptedPwd = Util.md5(pwd);
            Map<String, String> map = new HashMap<>();
            map.put("userName", account);
            map.put("password", encryptedPwd);
            map.put("reg", "1");
            Api.xyAccountReg(map, new JsonCallback<AccountRegResult>() {
                @Override
                public void onError(Exception exception) {
                    // A network or parse failure reaches the view as the exception message and
                    // also shows a toast.
                    getView().registerFailed(exception.getMessage());
                    exception.printStackTrace();
                    ToastUtil.show(mContext, "未知错误");
                }

                @Override
                public void onResponse(AccountRegResult result) {
                    if (result != null) {
                        int code = result.getCode();
                        // Codes not listed here, e.g. 201, match no case, so neither
                        // registerSuccess nor registerFailed is called.
                        switch (code) {
                            case 200: //注册成功
                                if (ChannelUtils.isKukai()) {
                                    // Key example: account "player01" gives
                                    // "player01_xyAccountPwd_" followed by the app name; the hash
                                    // is stored only when ChannelUtils.isKukai() is true.
                                    PreferenceUitl.getInstance(mContext).saveString(account + "_xyAccountPwd_" + Utils.getAPPName(mContext), encryptedPwd);
                                }
                                getView().registerSuccess(account, pwd);
                                //添加邀请码
                                doAddInvitationCode(account, invitationCode);
                                break;
                            case 401: //账号已存在
                                getView().registerFailed("账号已存在，请重新输入");
                                break;
                            case 400: //参数错误
                                getView().registerFailed("参数错误");
                                break;
                            case 301:
                                getView().registerFailed(result.getMessage());
                                break;
                            case 500:
                            case 600: //其它错误
                                getView().registerFailed("注册失败");
                                break;
                        }
                    } else {
                        getView().registerFailed("注册结果异常");
                    }
                }
            });
        } else {
            // Reached when either password fails isPWDLegal; this happens before the mismatch
            // check, so a too-short pair reports this message even if they differ.
            getView().registerFailed("密码请输入6-16位数字或字母");
        }
    }

    /**
     * Repeats register's input checks and reports them through registerFailed; bindFailed is used
     * only for request errors.
     */
    @Override
    public void bind(String account, String pwd, String pwdAgain, String invitationCode) {
        //账号是否为空
        if (TextUtils.isEmpty(account)) {
            getView().registerFailed("账号不能为空");
            return;
        }
        //账号为6-20位数字或字母可为其中两者组合
        if (!Util.isAccountLegal(account)) {
            getView().registerFailed("请输入6-20位数字或字母");
            return;
        }
        //密码是否为空
        if (TextUtils.isEmpty(pwd)) {
            getView().registerFailed("密码不能为空");
            return;
        }
        //确认密码时候为空
        if (TextUtils.isEmpty(pwdAgain)) {
            getView().registerFailed("请再次输入密码");
            return;
        }
        //以上条件都满足后再 6-16数字或字母可为其中两者组合
        if (Util.isPWDLegal(pwd) && Util.isPWDLegal(pwdAgain)) {
            //判断密码是否相同
            if (!pwd.equals(pwdAgain)) {
                getView().registerFailed("两次密码不一致，请重新输入");
                return;
            }
            String encryptedPwd = Util.md5(pwd);
            // The stored xyAccount is null if none was saved, and that null is still put into the
            // request map.
            String xyAccount = PreferenceUitl.getInstance(mContext).getString("xyAccount", null);
            Map<String, String> map = new HashMap<>();
            map.put("name", account);
            map.put("passWord", encryptedPwd);
            map.put("xyAccount", xyAccount);
            LOG.i("AccountBind", "bind: name=" + account + ", xyAccount=" + xyAccount);
            Api.getVisitorBind(map, new JsonCallback<AccountBindBean>() {
                @Override
                public void onError(Exception exception) {
                    LOG.i("AccountBind", "onError: account bind msg " + exception.getMessage());
                    getView().bindFailed(exception.getMessage());
                }

                @Override
                public void onResponse(AccountBindBean bean) {
                    LOG.i("AccountBind", "onResponse: account bind msg = " + bean.toString());
                    // Every parsed response goes to bindSuccess; no result code is checked here.
                    getView().bindSuccess(bean);
                }
            });
        } else {
            getView().registerFailed("密码请输入6-16位数字或字母");
        }
    }

    /**
     * Without a network connection the request is skipped and a toast is shown instead; while
     * polling, that toast repeats on each tick.
     */
    public void getInputContent(String uuid) {
        if (NetWorkUtil.isNetworkConnected(mContext)) {
            Api.getInputInfo(uuid, new StringCallback() {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    // Both callbacks return early when the view is detached, because polling can
                    // outlive the dialog.
                    if (!isViewAttach()) return;
                    getView().onInputContentError(e.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttach()) return;
                    InputInfoBean inputInfoBean = GsonUtil.parseJsonToBean(response, InputInfoBean.class);
                    LOG.CC("跨端输入 --> inputInfoBean : " + inputInfoBean.toString());
                    // Code 200 passes the data's content to the view; any other code passes the
                    // response message as an error.
                    if (inputInfoBean.getCode() == 200) {
                        InputInfoData inputInfoData = inputInfoBean.getData();
                        getView().onInputContentSuccess(inputInfoData.getContent());
                    } else {
                        getView().onInputContentError(inputInfoBean.getMessage());
                    }
                }
            });
        } else {
            ToastUtil.show(mContext, "当前没有网络连接！");
        }

    }


    @Override
    public void startPolling(final String uuid) {
        // The first tick arrives after 1 second, then every second; ticks are observed on the main
        // thread, so INIT_TIME and view calls run there.
        mSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // On the 600th tick, about 10 minutes, the subscription is cancelled but
                        // getInputContent still runs for that tick, giving 600 requests in total.
                        ++INIT_TIME;

                        if (INIT_TIME == 600) { //10分钟停止轮询操作
                            INIT_TIME = 0;
                            // mSubscription is not set to null here, so a later stopPolling finds
                            // it already unsubscribed and changes nothing.
                            mSubscription.unsubscribe();
                        }
                        getInputContent(uuid);
                    }
                });
    }

    @Override
    public void stopPolling() {
        // Acts only on a live subscription; calling it before startPolling or a second time does
        // nothing.
        if (null != mSubscription) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
                mSubscription = null;
                INIT_TIME = 0;
            }
        }
    }


    /**
     * 添加邀请记录
     */
    private void doAddInvitationCode(String xyAccount, String invCode) {
        // A null or empty invitation code sends no request and only logs.
        if (!TextUtils.isEmpty(invCode)) {
            Map<String, String> map = new HashMap<>();
            map.put("xyAccount", xyAccount);
            //邀请码
            map.put("userInvitationCode", invCode);
            //调用接口
            Api.addUserInvitationRecord(map, new JsonCallback<AddInvitationCode>() {
                @Override
                public void onError(Exception exception) {
                    // Both outcomes are only logged; nothing from this request reaches the view.
                    LOG.i("AccountRegister", "添加邀请码未知错误");
                }

                @Override
                public void onResponse(AddInvitationCode response) {
                    LOG.i("AccountRegister", "添加邀请码");
                }
            });
        } else {
            LOG.i("AccountRegister", "邀请码未填写");
        }
    }
}
