/*
 * Starts a WeChat payment from a JSON string of order fields. init stores the host activity in a
 * static field that the static wxPay later needs, so init must run first. wxPay flattens the JSON
 * into a string map and reads the seven order fields. Then, on the GL thread, it registers the app
 * id and sends a PayReq, or shows a toast when WeChat is not installed.
 */
package com.braveno.blindbox.wxapi;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.braveno.blindbox.AppActivity;
import com.braveno.blindbox.service.SDKClass;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WXPaySDK extends SDKClass {

    private static AppActivity appthis;
    private static final String TAG = "WXPay";

    @Override
    public void init(Context context) {
        appthis = (AppActivity)context;
        Log.d(TAG, "init");
    }

    /**
     * Flattens one level of JSON into strings: an array is keyed by index, so ["a","b"] gives "0"
     * to a and "1" to b; an object keeps its keys, and a value like 123 or a nested object becomes
     * its JSON text, trimmed. Any other first character logs and returns an empty map; a parse
     * error returns null.
     */
    private static Map<String, String> jsonToMap(String json) {
        String jsonStr = json.trim();
        Map<String, String> result = new HashMap<String, String>();
        try {
            if (jsonStr.charAt(0) == '[') {
                JSONArray jsonArray = new JSONArray(jsonStr);

                for (int i = 0; i < jsonArray.length(); i++) {
                    result.put(i + "", jsonArray.getString(i));
                }
            } else if (jsonStr.charAt(0) == '{') {
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator<String> iter = jsonObject.keys();

                String temp;
                while (iter.hasNext()) {
                    temp = iter.next();
                    result.put(temp, jsonObject.get(temp)
                            .toString().trim());
                }
            } else {
                Log.e("异常", "json2Map: 字符串格式错误");
            }

            return result;
        } catch (JSONException e) {
            Log.e("异常", "json2Map: ", e);
            return null;
        }
    }

    public static void wxPay(String params) {
        Log.i(TAG, "发起微信支付: " + params);
        Map<String, String> tmp = jsonToMap(params);
        // Keys must match these lower-case names exactly; a missing key leaves its field null.
        final String appId	 		= tmp.get("appid");
        final String nonceStr 		= tmp.get("noncestr");
        final String partnerId 		= tmp.get("partnerid");
        final String prepayId 		= tmp.get("prepayid");
        final String packageValue 	= tmp.get("package");
        final String timeStamp 		= tmp.get("timestamp");
        final String sign 			= tmp.get("sign");
        Log.i(TAG, "发起微信支付appid: " + appId);

        appthis.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Created on each call with the stored activity as context and signature checking
                // off.
                IWXAPI api = WXAPIFactory.createWXAPI(appthis, appId, false);
                api.registerApp(appId);
                // 将该app注册到微信
                if (api.isWXAppInstalled()) {
                    PayReq req = new PayReq();
                    req.appId = appId;
                    req.partnerId = partnerId;
                    req.prepayId = prepayId;
                    req.packageValue = packageValue;
                    req.nonceStr = nonceStr;
                    req.timeStamp = timeStamp;
                    req.sign = sign;

                    api.sendReq(req);
                } else {
                    Log.i(TAG, "handleMessage: 未安装微信，请安装微信支付");

                    Toast.makeText(appthis, "未安装微信，请安装微信支付",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
