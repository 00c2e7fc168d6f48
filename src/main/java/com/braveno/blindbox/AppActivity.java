package com.braveno.blindbox;

import android.os.Bundle;

import com.braveno.blindbox.Splash.SplashDialog2;
import com.braveno.blindbox.aliapi.AliPaySDK;
import com.braveno.blindbox.db.AddressPicker;
import com.braveno.blindbox.wxapi.WXPayEntryActivity;
import com.braveno.blindbox.wxapi.WXPaySDK;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: initialises the SDK classes with itself, then shows the consent dialog,
 * whose confirm asks for the storage permissions.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SysTools().init(this);
        new AliPaySDK().init(this);
        new WXPaySDK().init(this);
        new AddressPicker().init(this);
        WXPayEntryActivity.setMainActivity(this);
        SplashDialog2.dialog2 = new SplashDialog2(this, new SplashDialog2.onComfirmListener() {
            @Override
            public void OnListener() {
                SysTools.initPermission();
            }
        });
        SplashDialog2.dialog2.show();
    }
}
