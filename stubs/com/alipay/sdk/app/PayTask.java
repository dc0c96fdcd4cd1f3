// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask. No Alipay is present here, so no
// payment completes: payV2 answers "6001" (cancelled, not paid) and h5Pay answers with no return
// URL, unless a test set another answer with setTestPayResult.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String STATUS_NOT_PAID = "6001";

    private static String testResultStatus;
    private static String testResult;
    private static String testReturnUrl;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Test hook: the answer every later payment gives; a null status restores "not paid".
     */
    public static void setTestPayResult(String resultStatus, String result, String returnUrl) {
        testResultStatus = resultStatus;
        testResult = result;
        testReturnUrl = returnUrl;
    }

    /**
     * Unlike the Alipay SDK, whose payV2 opens the Alipay cashier and blocks until the user
     * finishes, this stub shows nothing, ignores orderInfo and isShowPayLoading, and returns the
     * set answer at once.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (testResultStatus != null) {
            result.put("resultStatus", testResultStatus);
            result.put("result", testResult == null ? "" : testResult);
            result.put("memo", "");
        } else {
            result.put("resultStatus", STATUS_NOT_PAID);
            result.put("result", "");
            result.put("memo", "支付未完成");
        }
        return result;
    }

    /**
     * The order info of an Alipay H5 cashier URL (its query), or null for any other URL.
     */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        boolean alipay = "alipays".equalsIgnoreCase(uri.getScheme())
                || (host != null && host.toLowerCase().endsWith("alipay.com"));
        if (!alipay) {
            return null;
        }
        return uri.getEncodedQuery();
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean isShowPayLoading) {
        H5PayResultModel model = new H5PayResultModel();
        if (testResultStatus != null) {
            model.setResultCode(testResultStatus);
            model.setReturnUrl(testReturnUrl);
        } else {
            model.setResultCode(STATUS_NOT_PAID);
            model.setReturnUrl("");
        }
        return model;
    }
}
