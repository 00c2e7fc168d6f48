/*
 * Launches AppActivity under Robolectric and checks its start-up path. The activity becomes the
 * engine's context, and the consent dialog stored in SplashDialog2.dialog2 is the one showing. Its
 * confirm button closes the dialog and asks for both storage permissions.
 */
package com.braveno.blindbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.braveno.blindbox.Splash.SplashDialog2;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startShowsConsentAndConfirmRequestsStorage() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        assertSame(activity, Cocos2dxActivity.getContext());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(SplashDialog2.dialog2, dialog);
        assertTrue(dialog.isShowing());

        // Clicking confirm runs the listener that AppActivity passed in, which calls
        // SysTools.initPermission. The permission request asserted below comes from that call.
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
    }
}
