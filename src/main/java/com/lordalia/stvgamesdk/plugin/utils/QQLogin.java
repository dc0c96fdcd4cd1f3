/*
 * Drives a QQ sign-in. It registers itself as the QQLoginHelper callback and shows a loading view.
 * On success it takes the access token from the QQ reply, asks Api.getUnionId for the openid and
 * unionid, and sends all three values to Api.getQQData. A non-null LoginResult goes to Launcher's
 * native login, login type 5 and the visitor flag are recorded, and the listener is notified;
 * onWarning only logs.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin implements QQLoginHelper.QQLoginOnclick {

    private QQLoginHelper qqLoginHelper;

    private LoginTvDialog.LoginCompleteListener listener;
    private LoadingView loadingView;
    private Context context;

    /**
     * Leaves context, listener and helper unset; login and showLoadingView rely on the fields set
     * by the other constructor.
     */
    public QQLogin() {

    }

    public QQLogin(Context context, LoginTvDialog.LoginCompleteListener listener) {
        this.context = context;
        this.listener = listener;
        qqLoginHelper = QQLoginHelper.getInstance();
        // Passes this object as the helper's callback; onComplete, onError, onCancel and onWarning
        // below implement it.
        qqLoginHelper.setQQLoginOnclick(this);
    }


    public void login() {
        // Shows the loading view before the QQ flow starts; the callbacks below hide it.
        showLoadingView();
        qqLoginHelper.login();
    }

    public void getUnionId(final String token) {
        Api.getUnionId(token, new Api.ApiCallback() {
            @Override
            public void onResponse(Object data) {
                LOG.i("gxl", "onResponse: " + data);
                JSONObject jsonObject = null;
                try {
                    // If data itself is not valid JSON, jsonObject stays null; the loading view
                    // is then hidden and the error-code fallback below is skipped.
                    jsonObject = new JSONObject(data.toString());
                    // getString throws JSONException when a key is missing, which sends the reply
                    // to the catch block below.
                    String openId = jsonObject.getString("openid");
                    String unionId = jsonObject.getString("unionid");
                    loginByQQReqult(token, openId, unionId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LOG.d("gxl", "onResponse:    数据异常====");
                    if (jsonObject == null) {
                        hideLoadingView();
                        return;
                    }
                    // A response without openid is read as an error object. The loading view is
                    // hidden for any error code; only 100048 and 100016 also show the toast.
                    try {
                        int errorCode = jsonObject.getInt("error");
                        LOG.d("gxl", "onResponse: " + errorCode);
                        hideLoadingView();
                        if ((errorCode == 100048) || (errorCode == 100016)) {
                            ToastUtil.show(Launcher.activity, "暂时无法使用QQ登录，请用其它的登录方式");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        hideLoadingView();
                        LOG.d("gxl", "onResponse: 数据异常");
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                // Network failure is logged and the loading view is hidden.
                LOG.i("gxl", "onError: " + ex.toString());
                hideLoadingView();
            }
        });
    }


    public void loginByQQReqult(String token, String openId, String unionId) {
        // Raw map; its keys accessToken, openId and unionId make up the request, and only the key
        // names are logged, never the token.
        Map map = new HashMap<>();
        map.put("accessToken",token);
        map.put("openId",openId);
        map.put("unionId",unionId);
        LOG.i("gxl", "LoginByQQReqult: login reqult data params = " + map.keySet());
        Api.getQQData(map, new JsonCallback<LoginResult>() {
            @Override
            public void onResponse(LoginResult jsonData) {
                LOG.i("gxl", "onResponse:  QQ login success " + jsonData);
                if (jsonData != null) {
                    // The native login receives the result before the loading view closes. Type
                    // code 5 is then saved through LoginMainPresenter and the visitor status set
                    // to true, before the listener, when set, is told.
                    Launcher.getInstance().callNativeLogin(jsonData);
                    hideLoadingView();
                    LoginMainPresenter.saveLoginTypeCache(5);
                    RecordStatusUtil.getInstance().setVisitorStatus(true);
                    if(listener != null){
                        listener.onComplete();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                LOG.i("gxl", "onError: QQ login fail " + ex.toString());
                hideLoadingView();
            }
        });
    }

    public void showLoadingView() {
        // Creates the view once with the stored context and reuses it; show is skipped when the
        // view is already visible, so repeated logins do not stack views.
        if (loadingView == null) {
            loadingView = new LoadingView(context);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    public void hideLoadingView() {
        // Does nothing when the view was never created or is already hidden, so every error path
        // can call it.
        if(loadingView != null){
            if(loadingView.isShowing()){
                loadingView.dismiss();
            }
        }
    }


    @Override
    public void onComplete(Object obj) {
        LOG.i("gxl", "onComplete");
        try {
            // Expects the string form of the reply to be a JSON object with an access_token
            // string; a parse failure is only printed.
            JSONObject jsonObject = new JSONObject(obj.toString());
            String access_token = (String) jsonObject.get("access_token");
            getUnionId(access_token);
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onError() {
        LOG.i("gxl", "onError: ");
        hideLoadingView();
    }

    @Override
    public void onCancel() {
        LOG.i("gxl", "onCancel: 取消登录");
        hideLoadingView();
    }

    @Override
    public void onWarning(int i) {
        LOG.i("gxl", "onWarning: " + i);
    }
}
