/*
 * Handles WeChat open SDK callbacks for payment. onCreate builds an IWXAPI with the app id from
 * DatConfigManager and hands the launching intent to handleIntent with this activity as handler.
 * onResp logs the response; for pay responses with ERR_OK it asks UserCenterDialog's static
 * instance to reload server info.
 */
package com.lordalia.stvgamesdk.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayBaseActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayBaseActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The API is only created when there is a launching intent to hand to handleIntent.
        if (intent != null) {
            api = WXAPIFactory.createWXAPI(this, DatConfigManager.getInstance().getWxAppId(), false);
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (LOG.DEBUG) {
            LOG.i("CC", "apy onResp errCode:" + resp.errCode);//微信支付返回码为:-2取消 0成功 -1错误
        }
        LOG.i(TAG, "resp：" + resp.toString());

        // Only pay-type responses are examined; other types are just logged.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    LOG.i(TAG, "支付成功");
                    UserCenterDialog.userCenterDialog.getServerInfo();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    LOG.i(TAG, "支付取消");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    LOG.i(TAG, "支付错误");
                    LOG.i(TAG, "支付取消");
                    break;
            }
        }

        // The activity finishes after every response, whatever its type or code.
        finish();
    }

}
