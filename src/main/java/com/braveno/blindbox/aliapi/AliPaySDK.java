/*
 * Bridges Alipay payments between the Cocos2d-x script layer and the Alipay SDK. init stores the
 * activity in a static field that the other methods depend on. aliPay runs PayTask.payV2 on the GL
 * thread and posts the result map to mHandler. The handler then forwards the status string back to
 * script through payCall and shows a toast describing that status.
 */
package com.braveno.blindbox.aliapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.braveno.blindbox.AppActivity;
import com.braveno.blindbox.service.SDKClass;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AliPaySDK extends SDKClass {

    /**
     * Set only by init; aliPay, payCall and showSdkVersion all dereference it, so init must run
     * before any of them.
     */
    private static AppActivity appthis;
    private static String TAG = "AliPaySDK";

    // 商户PID

    public static final String PID = "";
    // 商户收款账号
    public static final String TARGET_ID = "";
    // 商户私钥
    public static final String RSA_PRIVATE = "";
    // 商户私钥（RSA2）
    public static final String RSA2_PRIVATE = "";
    // 应用ID
    public static final String APPID = "";


    /**
     * what value that tags the result message, so mHandler's switch can pick the payment case.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    Log.i(TAG, "支付返回: " + payResult.toString());
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    payCall(payResult.getResultStatus());
                    // The script callback is queued before this branching, so script receives
                    // every status, including unknown codes that end in the generic failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) { //支付成功
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(appthis, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6002")) { //网络连接出错
                        Toast.makeText(appthis, "网络连接出错", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) { //正在处理中。支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        Toast.makeText(appthis, "正在处理中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6004")) { //正在处理中。支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态"
                        Toast.makeText(appthis, "正在处理", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "5000")) { //重复请求
                        Toast.makeText(appthis, "重复请求", Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("4000")) {//订单支付失败。
                        Toast.makeText(appthis, "订单支付失败", Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("6001")) {//已取消支付。
                        Toast.makeText(appthis, "已取消支付", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(appthis, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The order string goes unchanged to payV2, which returns the result map directly; the caller
     * gets nothing back, and the outcome arrives only through mHandler.
     */
    public static void aliPay(String orderInfo) {
        Log.i(TAG, "发起支付宝支付: " + orderInfo);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(appthis);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i(TAG, result .toString());

                // Tagging the map with SDK_PAY_FLAG routes it to the payment case in mHandler.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        appthis.runOnGLThread(payRunnable);
    }

    /**
     * Inserts the status without quotes, so a status of 9000 becomes
     * nativeData.aliPayCallback(9000); and is evaluated on the GL thread.
     */
    private static void payCall(final String e) {
        appthis.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //支付宝支付结束之后的回调
                String data2 = String.format("nativeData.aliPayCallback(%s);", e);
                Cocos2dxJavascriptJavaBridge.evalString(data2);
            }
        });
    }

    @Override
    public void init(Context context) {
        // The cast requires the context passed in to be an AppActivity.
        appthis = (AppActivity) context;
        Log.d(TAG, "init");
    }

    /**
     * Creates a PayTask only to read the SDK version and toast it; it relies on init having set
     * appthis.
     */
    public void showSdkVersion(View v) {
        PayTask payTask = new PayTask(appthis);
        String version = payTask.getVersion();
        Toast.makeText(appthis, "Alipay SDK version:" + version, Toast.LENGTH_SHORT).show();
    }
}
