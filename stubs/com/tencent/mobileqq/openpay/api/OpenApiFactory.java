// Stand-in for mobile QQ pay com.tencent.mobileqq.openpay.api.OpenApiFactory. Mobile QQ is not
// installed here: no API is supported and no request is taken, so nothing is paid.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class OpenApiFactory {

    public static IOpenApi getInstance(Context context, String appId) {
        // appId and context are ignored here, while the SDK ties the returned API to that app id.
        return new IOpenApi() {
            @Override
            public boolean isMobileQQSupportApi(String api) {
                return false;
            }

            @Override
            public boolean execApi(PayApi api) {
                return false;
            }
        };
    }
}
