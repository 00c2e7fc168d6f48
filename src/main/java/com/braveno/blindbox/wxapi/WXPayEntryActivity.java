/*
 * Receives WeChat payment responses and passes each result code to the script side. onCreate
 * builds the SDK handle and feeds it the launching intent, onNewIntent feeds it later intents, and
 * both lead to onResp. setMainActivity must run first, since the code is posted through the
 * activity it stores.
 */
package com.braveno.blindbox.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.braveno.blindbox.AppActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class WXPayEntryActivity  extends Activity implements
        IWXAPIEventHandler {

	private static final String TAG = "WXPay";
	private IWXAPI api;
	/**
	 * Static and shared by every instance; setMainActivity assigns it.
	 */
	public static AppActivity appthis;

	private void payCall(final int code)
	{
		Log.i(TAG, "微信支付回调申请: " + code);
		// Posted to the GL thread rather than run here; for code -2 the evaluated text is
		// nativeData.wxPayCallback(-2);.
		appthis.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(String.format("nativeData.wxPayCallback(%d);", code));
			}
		});
	}

	public static void setMainActivity(Context context)
	{
		WXPayEntryActivity.appthis = (AppActivity)context;
		Log.i(TAG, "设置主activity:");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // Replaces the stored intent so getIntent() returns the newest one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i(TAG, "微信支付返回: " + resp.errCode);
		// Only pay responses are handled. Any other type leaves the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// The script is told the code before any toast; codes other than the three listed show
			// no toast but still close the activity.
			payCall(resp.errCode);
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_LONG).show();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(WXPayEntryActivity.this, "取消支付", Toast.LENGTH_LONG).show();
				break;
			case BaseResp.ErrCode.ERR_COMM:
				Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_LONG).show();
				break;
			}
			finish();
		}
	}
}
