// Stand-in for mobile QQ pay API com.tencent.mobileqq.openpay.api.IOpenApi.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {
    boolean isMobileQQSupportApi(String api);

    boolean execApi(PayApi api);
}
