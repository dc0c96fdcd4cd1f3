package com.lordalia.paylib.xypay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Builds the IXYAPI for the XY pay app. The app is outside this build and not installed here, so
 * every request is answered as not paid.
 */
public class XYAPIFactory {
    private static final String TAG = "XYAPIFactory";

    public static IXYAPI createXYAPI(Context context, String appId) {
        return new XYAPI(appId);
    }

    private static class XYAPI implements IXYAPI {
        private final String appId;
        private final Handler handler = new Handler(Looper.getMainLooper());

        XYAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public void sendReq(final XYReq req) {
            LOG.i(TAG, "sendReq appId:" + appId + " orderNo:" + req.getOrderNo() + " exterOrderNo:"
                    + req.getExterOrderNo() + " -> 小y支付应用未安装，未支付");
            if (req.getCallback() == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    req.getCallback().payCallback(XYReq.PAY_FAILED, req.getOrderNo());
                }
            });
        }
    }
}
