/*
 * Checks that an account name was entered, then asks the server for its bind information through
 * Api.getUserBindInfoByName. The result is published on a live data that the screens observe;
 * errors only become toasts.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * Looks up what an account has bound (phone, email, security questions, safety level), which the
 * password and phone binding screens show.
 */
public class RetrievePasswordVM extends BaseViewModel {
    private static final String TAG = "RetrievePasswordVM";

    /**
     * Created on first use by its getter, so observers and confirmAccount share the same instance;
     * use the getter, not the field.
     */
    private MutableLiveData<XYBindInfo> bindInfoMutableLiveData;

    public MutableLiveData<XYBindInfo> getBindInfoMutableLiveData() {
        if (bindInfoMutableLiveData == null) {
            bindInfoMutableLiveData = new MutableLiveData<>();
        }
        return bindInfoMutableLiveData;
    }

    /**
     * Posts the account's bind information; a failed lookup is shown as a toast.
     */
    public void confirmAccount(String account) {
        // TextUtils.isEmpty is true for null too, so a null account also stops here with the toast
        // and sends no request.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(mContext, "账号不能为空");
            return;
        }
        Api.getUserBindInfoByName(account, new JsonCallback<XYBindInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "confirmAccount onError:" + e.getMessage());
                ToastUtil.show(mContext, e.getMessage());
            }

            @Override
            public void onResponse(XYBindInfo xyBindInfo) {
                // A null body is dropped: observers get no value and no toast is shown.
                if (xyBindInfo != null) {
                    getBindInfoMutableLiveData().postValue(xyBindInfo);
                }
            }
        });
    }
}
