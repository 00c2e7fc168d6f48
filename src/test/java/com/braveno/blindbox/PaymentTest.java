/*
 * Drives the payment paths of AliPaySDK, WXPaySDK and the two callback activities under
 * Robolectric, checking the toast each shows and the line that reaches the game script. Each test
 * starts AppActivity first, because its onCreate initialises the SDK classes and hands itself to
 * WXPayEntryActivity.
 */
package com.braveno.blindbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.braveno.blindbox.aliapi.AliPaySDK;
import com.braveno.blindbox.wxapi.WXEntryActivity;
import com.braveno.blindbox.wxapi.WXPayEntryActivity;
import com.braveno.blindbox.wxapi.WXPaySDK;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Before
    public void start() {
        Robolectric.setupActivity(AppActivity.class);
    }

    /** What reached the game's script through the engine's bridge. */
    public static List<String> scripts() {
        // Idling the main looper runs the tasks waiting on the main thread, so callbacks posted
        // there have logged their line before ShadowLog is read. The tests then match exact logged
        // lines.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Test
    public void aliPayAnswerReachesTheScript() {
        AliPaySDK.aliPay("app_id=1&biz_content=box");
        assertTrue(scripts().contains("nativeData.aliPayCallback(6001);"));
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());

        // An empty order string is a separate case, expected to give code 4000 and a different
        // toast from the first order.
        AliPaySDK.aliPay("");
        assertTrue(scripts().contains("nativeData.aliPayCallback(4000);"));
        assertEquals("订单支付失败", ShadowToast.getTextOfLatestToast());

        new AliPaySDK().showSdkVersion(null);
        assertEquals("Alipay SDK version:stand-in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wxPayWithoutWeChatSaysSo() {
        // The appid in this JSON has to reappear in a WXPay log line, so the order is parsed even
        // on the path that ends in the not-installed toast.
        WXPaySDK.wxPay("{\"appid\":\"wx5a1\",\"noncestr\":\"n1\",\"partnerid\":\"p1\",\"prepayid\":\"wx01\","
                + "\"package\":\"Sign=WXPay\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装微信，请安装微信支付", ShadowToast.getTextOfLatestToast());
        // Uses |= so that any one matching line among all the lines under the tag sets the flag.
        boolean appIdRead = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXPay")) {
            appIdRead |= item.msg.equals("发起微信支付appid: wx5a1");
        }
        assertTrue(appIdRead);
    }

    @Test
    public void wxPayResultReachesTheScriptAndCloses() {
        // The entry activity is built on its own with an empty intent, and onResp is called
        // directly with a cancelled PayResp. Its code, -2, has to reach nativeData.wxPayCallback,
        // and the activity has to be finishing afterwards.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        activity.onResp(resp);

        assertTrue(scripts().contains("nativeData.wxPayCallback(-2);"));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wxEntryOpensAndCloses() {
        // WXEntryActivity is expected to finish itself during setup, with no response given to it.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().isFinishing());
    }
}
