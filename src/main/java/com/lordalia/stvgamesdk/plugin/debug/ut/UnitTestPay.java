/*
 * Debug actions that exercise the payment flow. One path builds a test order and hands it as JSON
 * to a StvPayEvent. The other builds paySuccess and payFailure event messages and writes them to
 * the log. execute hands this instance to the inherited invokeMethod.
 */
package com.lordalia.stvgamesdk.plugin.debug.ut;

import android.content.Context;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

import java.util.HashMap;
import java.util.Map;

public class UnitTestPay extends BaseUnitTest {
    public UnitTestPay(Context context, String actionName, String result) {
        super(context, actionName, result);
    }

    @Override
    public void execute() {
        invokeMethod(this);
    }

    /**
     * Emits one success and one failure (code -1) for the same order id, so both branches of the
     * overload below are exercised.
     */
    private void sendPayResult() {
        sendPayResult(0, 0, "123451234");
        sendPayResult(0, -1, "123451234");
    }

    public void sendPayResult(int orderType, int code, String orderId) {
        // Only order types 0 and 2 produce a message; any other type returns without output.
        if (orderType == 0 || orderType == 2) {
            if (code == 0) {
                ApiEventMsg data = new ApiEventMsg("paySuccess");
                Map<String, Object> result = new HashMap<>();
                result.put("orderCode", orderId);
                data.setValue(result);
                sendCloudMessage(GsonUtil.bean2Json(data));
            } else {
                ApiEventMsg data = new ApiEventMsg("payFailure");
                Map<String, Object> result = new HashMap<>();
                result.put("code", code);
                // The failure payload reuses the orderId argument as its message text, e.g. code
                // -1 with "123451234" gives code -1 and message "123451234".
                result.put("message", orderId);
                data.setValue(result);
                sendCloudMessage(GsonUtil.bean2Json(data));
            }
        }
    }

    private void sendCloudMessage(String msg) {
        LOG.i("sendCloudMsg", "msg:" + msg);
    }

    private void payTest() {
        // This StvPayInfo is only logged; the order that is actually sent is built inside toPay.
        StvPayInfo stvPayInfo = new StvPayInfo();
        stvPayInfo.setDetail("测试支付");
        Logger.i(" payTest stvpayinfo:" + stvPayInfo.getDetail());
        // Both ids come from separate clock reads, so they are usually equal but can differ by a
        // millisecond; the price is 10.
        toPay(String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis()), 10);
    }

    private void toPay(String productCode, String orderId, double price) {
        final StvPayInfo stvPayInfo = new StvPayInfo();
        stvPayInfo.setOrderId(orderId);
        stvPayInfo.setGoodsId(productCode);
        stvPayInfo.setCpName(SubjectManager.getInstance().getSubjectName());// 标题
        stvPayInfo.setBody("测试下单");
        stvPayInfo.setAttach(Launcher.mAppId + "");
        stvPayInfo.setTvOrPhone(DensityUtil.isPhone(context) ? "Phone" : "TV");
        stvPayInfo.setPayType(0);
        stvPayInfo.setDetail("测试下单");

        stvPayInfo.setTotalFee(price);
        StvPayEvent stvPayEvent = new StvPayEvent();
        stvPayEvent.setData(GsonUtil.bean2Json(stvPayInfo));
        stvPayEvent.run();
    }
}
