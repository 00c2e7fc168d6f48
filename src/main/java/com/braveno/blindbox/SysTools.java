/*
 * Gathers device and system details (SIM state, IMEI and MEID, Android ID, MAC address, model,
 * versions, storage paths) and carries out platform actions: toasts, installing or launching apps,
 * clipboard access, vibration, saving an image to the gallery, and checking or opening
 * notification settings. All state is static. init stores the context, cast to AppActivity, and
 * the clipboard service, and most other methods read that stored activity, so init must run first.
 * Methods that show UI post their work through runOnUiThread and return at once, while the lookups
 * run on the caller's thread. Checks on Build.VERSION.SDK_INT choose between direct
 * TelephonyManager calls, reflection and file reads. getDeviceId, getMeId, getMAC and getAndroidId
 * turn a null result into an empty string.
 */
package com.braveno.blindbox;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.braveno.blindbox.Splash.SplashDialog2;
import com.braveno.blindbox.service.SDKClass;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Only the overridden init is an instance method. The static fields it sets are shared by every
 * caller, so a second init replaces the activity and clipboard manager for all of them.
 */
public class SysTools extends SDKClass{
    /**
     * Assigned only in init and null before that; any method that dereferences it without a check
     * fails with a NullPointerException until then.
     */
    private static AppActivity app;
    private static String szOAID;

    /**
     * A Toast must be created on the UI thread, so the message is posted through runOnUiThread and
     * this call returns before the toast appears.
     */
    public static void showToast(final String tip)
    {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, tip, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * On API 26 and up the slot index i goes to getSimState(int). Below that the index is only
     * logged, and the state of the default SIM is read. The raw TelephonyManager constant is
     * returned unchanged; the switch only adds a log label.
     */
    public  static int getSimState(int i)
    {
        Log.d("getSimState","entry double"+i);
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        int rt = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            rt = telephonyManager.getSimState(i);
        }
        else
        {
            rt = telephonyManager.getSimState();
        }
        // Any state not listed here is only logged as its number.
        switch (rt) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
                Log.d("getSimState", "simState:未知状态");
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                Log.d("getSimState", "simState:无卡");
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                Log.d("getSimState", "simState:需要PIN解锁");
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                Log.d("getSimState", "simState:需要PUK解锁");
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                Log.d("getSimState", "simState:需要NetworkPIN解锁");
                break;
            case TelephonyManager.SIM_STATE_READY:
                Log.d("getSimState", "simState:良好");
                break;
        }
        Log.d("getSimState", "simState:"+rt);
        return rt;
    }
    //检查是否双卡
    public  static boolean checkIsDoubleTelephone()
    {
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isDoubleCard = true;
        // From API 23 the slot count decides, and more than one slot gives true. Earlier levels
        // fall through to the reflection probe below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int count = telephonyManager.getPhoneCount();
            if(count>1)
            {
                isDoubleCard = true;
            }
            else {
                isDoubleCard =false;
            }
        }
        else
        {
            // The probe only tests whether a getSimStateGemini(int) method exists and can be
            // invoked for slots 0 and 1; the states it returns are discarded. Any exception,
            // whether lookup, access or a failure inside the call, makes the result false.
            try {
                Method getSIM0StateGemini = TelephonyManager.class.getMethod("getSimStateGemini",
                        Integer.TYPE);
                Method getSIM1StateGemini = TelephonyManager.class.getMethod("getSimStateGemini",
                        Integer.TYPE);
                getSIM0StateGemini.invoke(telephonyManager, 0);
                getSIM1StateGemini.invoke(telephonyManager, 1);

                isDoubleCard = true;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                isDoubleCard = false;
            } catch (SecurityException e) {
                e.printStackTrace();
                isDoubleCard = false;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                isDoubleCard = false;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                isDoubleCard = false;
            } catch (Exception e) {
                e.printStackTrace();
                isDoubleCard = false;
            }
        }


        String result = isDoubleCard ? "YES" : "NO";
        Log.d("checkIsDoubleTelephone", result);
        return isDoubleCard;
    }
    /**
     * Returns the stored value as it is, without the null-to-empty conversion that the other
     * identifier getters apply.
     */
    public static String getOAID()
    {
        return szOAID;
    }

    //获取Android id
    public static String getAndroidId()
    {
        // ANDROID_ID is read through the activity's content resolver; a null becomes an empty
        // string so callers always get a string.
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null)
            androidId = "";
        return androidId;
    }
    //获取Android版本号
    public static String getAndroidVer()
    {

        // This is the numeric API level as text, for example "28" on API 28, not the release name;
        // getOSVersion returns the release string.
        String version = Build.VERSION.SDK_INT + "";

        Log.w("getAndroidVer", version);
        return version;
    }
    //获取包版本号
    public static String getASVersionName()
    {

        return "1";
    }

    public static String getDeviceId()
    {
        String m_strImei = "";
        // Permission gate: up to API 28 READ_PHONE_STATE is checked, from API 29 the privileged
        // phone state permission. Without it the empty string is returned before TelephonyManager
        // is touched.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d("yndr", "m_strImei  如果权限不允许1");
                return m_strImei;
            }
        }
        else
        {
            if (ContextCompat.checkSelfPermission(app, "android.permission.READ_PRIVILEGED_PHONE_STATE")
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d("yndr", "m_strImei  如果权限不允许2");
                return m_strImei;
            }
        }

        try {
            TelephonyManager tm = (TelephonyManager) app
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Below API 21 getDeviceId is called directly. Otherwise getImei is found and called
            // by reflection, so a missing method, or a SecurityException wrapped in
            // InvocationTargetException, lands in the catch below and leaves the empty string.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) //其他SDK系统版本
            {
                m_strImei = tm.getDeviceId();

            } else {
                //5.0系统用反射获取imei号
                Class c = tm.getClass();
                Method getimeiA = c.getMethod("getImei");
                m_strImei = (String) getimeiA.invoke(tm);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        if (m_strImei == null)
            m_strImei = "";
        return m_strImei;
    }

    public  static String getDeviceId(int simIndex)
    {
        // Same permission gates and fallbacks as getDeviceId(), but this overload also returns an
        // empty string when init has not run. Below API 21 simIndex is ignored and the default
        // device ID is read.
        Log.d("getDeviceId", simIndex +"===>");
        if(app == null)
            return "";
        String m_strImei = "";
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return m_strImei;
            }
        }
        else
        {
            if (ContextCompat.checkSelfPermission(app, "android.permission.READ_PRIVILEGED_PHONE_STATE")
                    != PackageManager.PERMISSION_GRANTED) {
                return m_strImei;
            }
        }

        try {

            TelephonyManager tm = (TelephonyManager) app
                    .getSystemService(Context.TELEPHONY_SERVICE);



            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) //其他SDK系统版本
            {
                m_strImei = tm.getDeviceId();

            } else {
                //5.0系统用反射获取指定卡槽的imei号
                Class c = tm.getClass();
                // The method is looked up with the primitive int.class so that it matches an int
                // parameter; Integer.class would not match it and would throw
                // NoSuchMethodException.
                Method getimeiA = c.getMethod("getImei",int.class);
                m_strImei = (String) getimeiA.invoke(tm,simIndex);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.d("getDeviceId", simIndex +" -> "+ m_strImei);
        if (m_strImei == null)
            m_strImei = "";
        return m_strImei;
    }


    public static String getMeId()
    {
        String m_strImei = "";
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return m_strImei;
            }
        }
        else
        {
            if (ContextCompat.checkSelfPermission(app, "android.permission.READ_PRIVILEGED_PHONE_STATE")
                    != PackageManager.PERMISSION_GRANTED) {
                return m_strImei;
            }
        }

        try {
            TelephonyManager tm = (TelephonyManager) app
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // Three paths by level: below API 23 getDeviceId; API 23 to 25 the ril.cdma.meid
            // system property, read by reflection on android.os.SystemProperties; API 26 and up
            // getMeid by reflection.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                m_strImei = tm.getDeviceId();
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // This inner try catches failures of the property read alone, so the log line
                // after the branches still runs.
                try {
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    //反射调用此类的 “get(String,String)”方法
                    Method get = c.getMethod("get", String.class,String.class);
                    //读取ril.cdma.meid 如果获取不到 就返回 "" 空字符串
                    m_strImei = (String)get.invoke(c, "ril.cdma.meid","");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Class c = tm.getClass();
                Method getimeiA = c.getMethod("getMeid");
                m_strImei = (String) getimeiA.invoke(tm);
            }

            Log.d("getMeId",m_strImei);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        if (m_strImei == null)
            m_strImei = "";
        return m_strImei;
    }
    //获取手机MAC地址
    public static String getMAC()
    {
        String mac = "";
        // The source depends on the level: WifiManager below API 23, the wlan0 sysfs file on API
        // 23 only (M up to but not including N), and network interface enumeration from API 24.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //6.0以下
            //常规方法获取MAC地址
            mac = getMacDefault();
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N){ //6.0
            //通过文件方法获取MAC地址
            mac = getMacAddress();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0
            //通过NetworkInterface获取MAC地址
            mac = getMacFromHardware();
        } else {
            mac = "02:00:00:00:00:00";
        }
        // getMacDefault returns null when no connection info can be read, and getMacAddress
        // returns null for an empty file; both become an empty string here.
        if(mac == null)
            mac = "";
        return mac;
    }
    //通过WifiManager获取MAC地址
    private static String getMacDefault() {
        // Uses the application context's Wi-Fi service. A missing app or service gives the fixed
        // fallback string, but unreadable connection info gives null, which getMAC then converts.
        if (app == null) {
            return "02:00:00:00:00:00";
        }
        WifiManager wifi = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "02:00:00:00:00:00";
        }
        WifiInfo info = null;
        try {
            // Any exception from getConnectionInfo is swallowed, which leaves info null.
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return null;
        }
        String mac = info.getMacAddress();
        // Uppercasing with Locale.ENGLISH keeps locale rules from changing the hex letters, e.g.
        // "ab:cd" becomes "AB:CD". An empty or null address is returned as it is.
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }
    //读取wlan0的address文件获取MAC地址
    private static String getMacAddress() {
        // Reads only the first line of the address file, and try-with-resources closes the reader.
        // Any IOException, a missing file included, yields the fixed fallback string.
        String macSerial;
        try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            macSerial = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            macSerial = "02:00:00:00:00:00";
        }
        return macSerial;
    }
    //从wlan0网卡读取MAC地址
    private static String getMacFromHardware() {
        // Interfaces are scanned for the name wlan0, ignoring case, and the first match is final.
        // If its hardware address is null the result is an empty string and no other interface is
        // tried.
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                {
                    continue;
                }
                byte[] macBytes  =nif.getHardwareAddress();
                if (macBytes  == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon. A negative byte is
                    // printed as its unsigned value, e.g. (byte)0xAB gives "AB:". The trailing
                    // colon is removed after the loop.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface is named wlan0 or when the enumeration throws, for example
        // when Collections.list receives null.
        return "02:00:00:00:00:00";
    }
    //获取设备型号
    public static String getOSBrand()
    {
        // Returns the device model; the brand comes from getAndroidBrand.
        return Build.MODEL;
    }
    //获取系统版本
    public static String getOSVersion()
    {
        return Build.VERSION.RELEASE;
    }
    public static String getAndroidBrand()
    {
        return Build.BRAND;
    }
    //获取下载缓存目录
    public static String getDownloadCacheDirectory() {
        return Environment.getDownloadCacheDirectory().getAbsolutePath();
    }
    //获取sd卡
    public static String getExternalStoragePublicDirectory(String type){
        // Only the MEDIA_MOUNTED state counts. A read-only mount reports a different state and
        // gives an empty string, as does a null directory.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File tmpFile = Environment.getExternalStoragePublicDirectory(type);
            if (tmpFile != null) {
                return tmpFile.getAbsolutePath();
            } else { return "";}
        } else { Log.w("DragonSky", "getExternalStoragePublicDirectory: no sdcard"); return "";}
    }

    /**
     * Returns silently if init has not run. The rest runs on the UI thread, so a missing file is
     * reported to the user by toast and not to the caller.
     */
    public static void installapk(final String apkPath) {
        if(app==null)
            return;
        app.runOnUiThread(new Runnable() {
            public void run() {
                // 声明需要安装的apk文件
                File APKFile = new File(apkPath);
                if (!APKFile.exists())
                {
                    Toast.makeText(app, "安装文件不存在: " + apkPath, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // From API 24 the file is shared through a FileProvider whose authority is the
                // package name plus ".LWFileProvider". A provider with that authority must be
                // declared, and its paths must cover the file's directory, or getUriForFile throws
                // IllegalArgumentException. The read grant lets the installer open the content
                // Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) //7.0环境
                {
                    String authority =app.getApplicationInfo().packageName +".LWFileProvider";

                    Uri apkUri = FileProvider.getUriForFile(app, authority, APKFile);

                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);

                    intent.setDataAndType(apkUri,
                            "application/vnd.android.package-archive");
                    // 安装应用程序
                    app.startActivity(intent);
                }
                else
                {
                    try {
                        // Below API 24 the installer reads the raw file path, so chmod 604 gives
                        // the owner read and write and everyone else read. The exec result is not
                        // awaited, and an IOException only prints a stack trace before the intent
                        // is still sent.
                        String[] commands = {"chmod", "604", apkPath};
                        Runtime.getRuntime().exec(commands);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse("file://" + apkPath),
                            "application/vnd.android.package-archive");
                    app.startActivity(i);
                }

            }
        });
    }

    public static void startApp(final String packageName) {
        Log.d("systoolds", packageName);
        // The launch is posted to the UI thread, so the caller gets no indication of whether
        // anything was started.
        app.runOnUiThread(new Runnable() {
            public void run() {
                // The package must be installed and have a launcher activity. Otherwise no launch
                // intent exists and nothing is started.
                Intent intent = app.getPackageManager().getLaunchIntentForPackage(packageName);

                if (intent != null) {
                    app.startActivity(intent);
                }
            }
        });

    }

    /**
     * Starts the named activity of another package on the caller's thread. setFlags replaces any
     * flags with FLAG_ACTIVITY_NEW_TASK, and an empty "param" extra is attached. A component that
     * does not exist or is not exported makes startActivity throw ActivityNotFoundException or
     * SecurityException to the caller.
     */
    public static void startAppToPage(String pkgName, String clsname) {
        Log.d("systoolds", "startAppToPage  pkgName:" + pkgName + "clsname:"+clsname );
        ComponentName comp = new ComponentName(pkgName,clsname);
        Intent intent = new Intent();
        intent.setComponent(comp);
        intent.putExtra("param", "");

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    public static void verifyStoragePermissions()
    {
        // Check if we have write permission
        ContextCompat.checkSelfPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * Request code passed to requestPermissions; the activity's onRequestPermissionsResult
     * receives the user's answer under this code.
     */
    private static final int APPLY_STATUS = 100;
    public static boolean initPermission() {
        String permissions[] = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Returns true only when both storage permissions are already granted. Otherwise both are
        // requested together and false is returned at once, without waiting for the dialog's
        // outcome.
        if (ContextCompat.checkSelfPermission(app, permissions[0])
                != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(app, permissions,
                    APPLY_STATUS);
            return false;
        } else if (ContextCompat.checkSelfPermission(app, permissions[1])
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(app, permissions,
                    APPLY_STATUS);
            return false;
        } else {
            return true;
        }
    }


    public static void showAgree()
    {
        app.runOnUiThread(new Runnable() {
            public void run() {
                // Builds and shows SplashDialog2 in its AGREE mode on the UI thread; showPrivacy
                // differs only in passing PRIVACY.
                SplashDialog2 dlg = new SplashDialog2(app,SplashDialog2.URL_TYPE.AGREE);
                dlg.show();
            }
        });
    }
    public static void showPrivacy()
    {
        app.runOnUiThread(new Runnable() {
            public void run() {
                SplashDialog2 dlg = new SplashDialog2(app,SplashDialog2.URL_TYPE.PRIVACY);
                dlg.show();
            }
        });
    }

    public static String getUserAgent()
    {
        // Reads the http.agent system property; a null becomes an empty string so both the log
        // call and the caller get a string.
        String userAgent = System.getProperty("http.agent");
        if(userAgent == null)
            userAgent="";
        Log.d("getUserAgent: ", userAgent);
        return  userAgent;
    }


    /**
     * 检查应用是否安装
     * @param packageName 应用包名
     */
    public static boolean checkAppInstalled(String packageName) {
    	Log.d("systoolds", "checkAppInstalled " + packageName);
    	if (packageName == null || packageName.isEmpty()) {
    		return false;
    	} else {
    		PackageInfo packageInfo = null;
    		try {
    			// getPackageInfo with flags 0 throws NameNotFoundException for an unknown package.
    			// That exception is caught and leaves packageInfo null, so false is returned.
    			packageInfo = app.getPackageManager().getPackageInfo(packageName, 0);
    		} catch (PackageManager.NameNotFoundException e) {
    			e.printStackTrace();
    		}
    		if (packageInfo == null) {
    			return false;
    		} else {
                Log.d("systoolds","checkAppInstalled true");
    			return true;
    		}
    	}
    }
    /**
     * Set once by init. While it is null, cpy2clp does nothing and getValueFromClp returns an
     * empty string.
     */
    private static ClipboardManager _clipBoardMgr;
    public static void cpy2clp(String str)
    {
        // "simple text" is only the clip's label; str is stored as the single item's text.
        ClipData mClipData = ClipData.newPlainText("simple text", str);
        if(_clipBoardMgr != null)
            _clipBoardMgr.setPrimaryClip(mClipData);
    }
    //获取剪贴板内容
    public static String getValueFromClp()
    {
        if(_clipBoardMgr == null)
            return "";

        if(!_clipBoardMgr.hasPrimaryClip())
            return"";
        ClipData clipData = _clipBoardMgr.getPrimaryClip();
        String value = "";
        int count = clipData.getItemCount();
        for(int i=0; i< count; i++)
        {
            ClipData.Item item = clipData.getItemAt(i);
            // The items are concatenated with no separator; coerceToText also turns Uri or Intent
            // items into text. For example, items "a" and "b" give "ab".
            value += item.coerceToText(app);
        }
        return value;
    }

    /**
     * The int duration widens to long for vibrate(long). A device without a vibrator is skipped
     * silently.
     */
    public static void vibrate(int milliseconds) {
        Vibrator vibrator = (Vibrator) app.getSystemService(Activity.VIBRATOR_SERVICE);
        //如果有振动器，震动
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Must run before the static helpers. The context must be an AppActivity or the cast throws
     * ClassCastException. The clipboard manager is fetched once here and reused afterwards.
     */
    @Override
    public void init(Context context) {
        app = (AppActivity)context;
        _clipBoardMgr = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static boolean saveTextureToLocal(String initPath) {
        boolean result = false;
        Log.d("保存图片初始地址", initPath);
        // 1. 检查权限
        initPermission();
        // 2. 创建保存路径
        String galleryPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Game";
        // The target is DCIM/Game under the external storage root. mkdir creates only the last
        // level, so if DCIM is missing the call fails and false is returned.
        Log.d("保存相册路径1", galleryPath);
        // 3. 创建文件夹
        File appDir = new File(galleryPath);
        if (!appDir.exists()) {
            boolean rel = appDir.mkdir();
            if (!rel) {
                Log.d("保存相册创建文件夹失败", galleryPath);
                return result;
            }
            Log.d("保存相册创建文件夹成功", galleryPath);
        }
        //  4. 保存到相册
        String fileName = System.currentTimeMillis() + ".jpg";
        // The name is the current time in milliseconds plus ".jpg", e.g. 123456789.jpg. If a file
        // with that name already exists, it is deleted and then written again.
        File file = new File(galleryPath, fileName);
        if (file.exists()) {
            file.delete();
        }
        // decodeFile returns null for a missing or undecodable source; then nothing is written and
        // false is returned.
        Bitmap bitmap = BitmapFactory.decodeFile(initPath);
        if (bitmap != null) {
            try {
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    // Encoded as JPEG at quality 100. JPEG has no alpha channel, so any
                    // transparency in the source is lost.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                }
                Log.d("保存成功1", initPath);

                // The file is registered in MediaStore through its DATA path and then announced
                // with a media scanner broadcast. Both calls go through Cocos2dxActivity's context
                // rather than app.
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                cv.put("mime_type", "image/jpeg");
                Cocos2dxActivity.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);

                // 通知图库更新
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                scannerIntent.setData(uri);
                Cocos2dxActivity.getContext().getApplicationContext().sendBroadcast(scannerIntent);

                Log.d("保存广播", initPath);
                // Reached only after the write, the insert and the broadcast have all returned
                // without throwing.
                result = true;
            } catch (FileNotFoundException e) {
                Log.d("保存错误1", e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                Log.d("保存错误2", e.toString());
                e.printStackTrace();
            }
        }
        return result;
    }

    //判断设备是否没有光线传感器
    public static boolean isFeatures() {
        //*   1. 获取SensorManager
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        //*   2. 获取光线传感器
        Sensor sensorLight = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
        Log.i("基带版本:", String.valueOf(sensorLight));
        // True means no default light sensor was found.
        return sensorLight == null;
    }

    public static boolean areNotificationsEnabled(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // API 24 and up asks NotificationManager directly. API 19 to 23 reads the
        // OP_POST_NOTIFICATION constant and calls checkOpNoThrow by reflection, then compares the
        // mode with MODE_ALLOWED. Any reflection failure, and any level below 19, answers true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0+
            return notificationManager.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4+
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                        Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the object passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) ==
                        AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
                    | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                return true;
            }
        } else {
            return true;
        }
    }

    //打开该应用的通知开关页面
    public static void openNotification(Context context) {
        // Throwable is caught, so a missing settings screen or a null app only prints a stack
        // trace. The activity is started from app and not from context, so init must have run for
        // anything to open.
        try {
            Intent intent = new Intent();
            // The extras differ by level: API 26 and up takes the package under the provider's
            // extra key, API 21 to 25 reads app_package, both get app_uid, and older systems open
            // the app details page instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                // 这种方案适用于 API26, 即8.0（含8.0）以上可以用
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                // 这种方案适用于 API 21——25，即 5.0——7.1 之间的版本可以使用
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // 其他低版本，进入APP设置界面
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            app.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
