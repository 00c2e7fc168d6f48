/*
 * Exercises the static helpers of SysTools against Robolectric's shadows of the phone's services,
 * after AppActivity has started, since its onCreate passes itself to SysTools.init. Each test
 * arranges a shadow, such as settings, telephony, sensors, storage, clipboard, packages, the media
 * store or notifications. It then calls a helper and compares what the helper returns, or what it
 * made the activity start, broadcast or show.
 */
package com.braveno.blindbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SysToolsTest {
    /**
     * The started activity; its shadow records the permission requests and started intents that
     * the helpers cause.
     */
    private AppActivity activity;
    private Application app;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(AppActivity.class);
        app = activity.getApplication();
    }

    @Test
    public void deviceFactsComeFromThePhone() throws Exception {
        // ANDROID_ID is written into the shadow settings first, so the helper has to read it from
        // there.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", SysTools.getAndroidId());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), SysTools.getAndroidVer());
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                SysTools.getASVersionName());
        assertEquals(Build.MODEL, SysTools.getOSBrand());
        assertEquals(Build.VERSION.RELEASE, SysTools.getOSVersion());
        assertEquals(Build.BRAND, SysTools.getAndroidBrand());
        // getOAID is expected to give null in this environment.
        assertNull(SysTools.getOAID());

        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setImei("861000000000001");
        phone.setImei(1, "861000000000002");
        phone.setMeid("A1000000000001");
        // Without READ_PRIVILEGED_PHONE_STATE granted, the IMEI and MEID helpers return an empty
        // string instead of the values set on the shadow. After the grant they return those
        // values, and slot 1 gives its own IMEI.
        assertEquals("", SysTools.getDeviceId());
        assertEquals("", SysTools.getDeviceId(1));
        assertEquals("", SysTools.getMeId());
        shadowOf(app).grantPermissions("android.permission.READ_PRIVILEGED_PHONE_STATE");
        assertEquals("861000000000001", SysTools.getDeviceId());
        assertEquals("861000000000002", SysTools.getDeviceId(1));
        assertEquals("A1000000000001", SysTools.getMeId());

        phone.setSimState(1, TelephonyManager.SIM_STATE_READY);
        assertEquals(TelephonyManager.SIM_STATE_READY, SysTools.getSimState(1));
        // checkIsDoubleTelephone follows the phone count: two slots give true, and one slot gives
        // false.
        phone.setPhoneCount(2);
        assertTrue(SysTools.checkIsDoubleTelephone());
        phone.setPhoneCount(1);
        assertFalse(SysTools.checkIsDoubleTelephone());

        // The MAC is checked only for its shape: six pairs of uppercase hex digits joined by
        // colons.
        assertTrue(SysTools.getMAC().matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        String agent = System.getProperty("http.agent");
        // An unset http.agent property is expected to come back as an empty string.
        assertEquals(agent == null ? "" : agent, SysTools.getUserAgent());
        // isFeatures is true while no light sensor exists, and it turns false once one is
        // registered with the shadow sensor manager.
        assertTrue(SysTools.isFeatures());
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertFalse(SysTools.isFeatures());
    }

    @Test
    public void storagePathsAndPermissions() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getDownloadCacheDirectory().getAbsolutePath(), SysTools.getDownloadCacheDirectory());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(),
                SysTools.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        // verifyStoragePermissions is only expected to run without throwing here.
        SysTools.verifyStoragePermissions();

        // initPermission returns true only once both storage permissions are granted, and false
        // while either is missing. Its first call is expected to request the permissions with code
        // 100.
        assertFalse(SysTools.initPermission());
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(SysTools.initPermission());
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(SysTools.initPermission());
    }

    @Test
    public void toastAndVibration() {
        SysTools.showToast("领取成功");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        // vibrate(300) has to start the vibrator for 300 ms.
        SysTools.vibrate(300);
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        assertEquals(300, vibrator.getMilliseconds());
    }

    @Test
    public void clipboardGivesBackTheCopiedText() {
        // An empty clipboard gives an empty string rather than null, and a copied text comes back
        // unchanged.
        assertEquals("", SysTools.getValueFromClp());
        SysTools.cpy2clp("BOX-2024");
        assertEquals("BOX-2024", SysTools.getValueFromClp());
    }

    @Test
    public void otherApps() throws IOException {
        // The app's own package counts as installed, while an unknown or empty name does not.
        assertTrue(SysTools.checkAppInstalled(app.getPackageName()));
        assertFalse(SysTools.checkAppInstalled("com.example.absent"));
        assertFalse(SysTools.checkAppInstalled(""));

        // startApp is expected to start AppActivity for the app's own package, and to start
        // nothing for an unknown package.
        SysTools.startApp(app.getPackageName());
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SysTools.startApp("com.example.absent");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // startAppToPage builds an explicit intent to the given class even though that package is
        // absent, and it adds FLAG_ACTIVITY_NEW_TASK.
        SysTools.startAppToPage("com.example.shop", "com.example.shop.PageActivity");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.shop.PageActivity", page.getComponent().getClassName());
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A two-byte file is enough here. installapk is expected to open an existing file through
        // a content URI of the LWFileProvider authority, with the package-archive type.
        File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K'});
        }
        SysTools.installapk(apk.getPath());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.braveno.blindbox.LWFileProvider", install.getData().getAuthority());

        // A missing file gives a toast naming its path instead.
        SysTools.installapk("/sdcard/missing.apk");
        assertEquals("安装文件不存在: /sdcard/missing.apk", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesPictureToGallery() throws IOException {
        // The DCIM folder is created first. The helper is expected to place one .jpg in DCIM/Game,
        // insert that path as the DATA column of a media store image, and broadcast a media scan
        // for the same file.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
        File picture = new File(app.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(SysTools.saveTextureToLocal(picture.getPath()));

        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Game").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        ContentValues values = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals(saved[0].getAbsolutePath(), values.getAsString(MediaStore.Images.Media.DATA));
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void notificationSetting() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The helper has to follow the notification manager's enabled flag both ways, false then
        // true.
        shadowOf(manager).setNotificationsEnabled(false);
        assertFalse(SysTools.areNotificationsEnabled(activity));
        shadowOf(manager).setNotificationsEnabled(true);
        assertTrue(SysTools.areNotificationsEnabled(activity));

        // openNotification opens the app's notification settings page, with the package name
        // passed as EXTRA_APP_PACKAGE.
        SysTools.openNotification(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
