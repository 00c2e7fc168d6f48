package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's payment task. The real SDK needs the Alipay app or Alipay's
 * servers, so this one never pays: an empty order fails with "4000", any other order answers
 * "6001", as when the payer cancels. It never answers "9000".
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean empty = TextUtils.isEmpty(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", empty ? "4000" : "6001");
        result.put("result", "");
        result.put("memo", empty ? "订单信息为空" : "用户中途取消");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
