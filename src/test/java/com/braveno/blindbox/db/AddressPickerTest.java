/*
 * Drives the address picker dialog under Robolectric. It opens the panel, finds the dialog's
 * NumberPicker wheels by walking its view tree, and turns them one at a time, checking that each
 * turn reloads the wheels below it. It then checks that confirming closes the dialog and that the
 * last entry of PaymentTest.scripts() holds the chosen province, city and area.
 */
package com.braveno.blindbox.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.braveno.blindbox.AppActivity;
import com.braveno.blindbox.PaymentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest {

    @Test
    public void pickedAddressReachesTheScript() {
        // The activity is created before showPanel, and the dialog is then read back as the latest
        // one Robolectric recorded.
        Robolectric.setupActivity(AppActivity.class);
        AddressPicker.showPanel();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        findWheels(picker.getWindow().getDecorView(), wheels);
        // Three wheels, left to right: province, city, area.
        assertEquals(3, wheels.size());
        assertArrayEquals(new String[]{"广东", "浙江", "江苏"}, wheels.get(0).getDisplayedValues());
        assertArrayEquals(new String[]{"广州", "深圳", "东莞"}, wheels.get(1).getDisplayedValues());
        assertArrayEquals(new String[]{"天河区", "越秀区"}, wheels.get(2).getDisplayedValues());

        // Index 1 of the first wheel is 浙江, so the city wheel must switch to that province's list.
        turn(wheels.get(0), 1);
        assertArrayEquals(new String[]{"杭州", "宁波"}, wheels.get(1).getDisplayedValues());
        turn(wheels.get(1), 1);
        assertArrayEquals(new String[]{"海曙区", "江北区"}, wheels.get(2).getDisplayedValues());
        // Index 1 on each wheel gives 浙江, 宁波, 江北区, and the callback joins them with 省 and 市 added:
        // 浙江省宁波市江北区.
        turn(wheels.get(2), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<String> scripts = PaymentTest.scripts();
        assertFalse(picker.isShowing());
        assertEquals("nativeData.selectAddressCallback('浙江省宁波市江北区');", scripts.get(scripts.size() - 1));

        // A city without areas: the picker shows an empty wheel and the script gets the rest.
        AddressPicker.showPanel();
        // The wheels found earlier are turned again, so this relies on the second showPanel
        // showing the same dialog.
        turn(wheels.get(0), 0);
        // Index 2 of 广东's cities is 东莞, which has no area list, so the third wheel holds one empty
        // entry.
        turn(wheels.get(1), 2);
        assertArrayEquals(new String[]{""}, wheels.get(2).getDisplayedValues());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        scripts = PaymentTest.scripts();
        // With an empty area, the callback text ends right after 市.
        assertEquals("nativeData.selectAddressCallback('广东省东莞市');", scripts.get(scripts.size() - 1));
    }

    /**
     * NumberPicker.setValue does not fire the change listener, so this calls the listener recorded
     * by Robolectric's shadow with the old and new values, as a user's scroll would.
     */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(wheel, old, value);
        }
    }

    /**
     * Depth-first walk in child order, so index 0 is the leftmost wheel; it does not descend into
     * a NumberPicker's own children.
     */
    private static void findWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }
}
