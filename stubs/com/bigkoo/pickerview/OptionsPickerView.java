package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Stand-in for the Android-PickerView library's linked three-level options picker, which no
 * registry serves here, made of Android's own widgets: a dialog with a title and three
 * NumberPicker wheels. Moving the first wheel reloads the second and third from the lists at that
 * index, moving the second reloads the third; an empty level shows an empty wheel. Confirming hands the three
 * indexes to the listener and closes the dialog.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final Context context;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<String> items1;
    private List<? extends List<String>> items2;
    private List<? extends List<? extends List<String>>> items3;
    private String title;
    private OnOptionsSelectListener listener;
    private AlertDialog dialog;

    public OptionsPickerView(Context context) {
        this.context = context;
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
        }
        NumberPicker.OnValueChangeListener reload = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == wheels[0]) {
                    setSelectOptions(newVal, 0, 0);
                } else {
                    setSelectOptions(wheels[0].getValue(), newVal, 0);
                }
            }
        };
        wheels[0].setOnValueChangedListener(reload);
        wheels[1].setOnValueChangedListener(reload);
    }

    /** The wheels are always linked: each level is looked up under the selection above it. */
    public void setPicker(List<String> options1, List<? extends List<String>> options2,
                          List<? extends List<? extends List<String>>> options3, boolean linkage) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        setSelectOptions(0, 0, 0);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheels[0].setWrapSelectorWheel(cyclic1);
        wheels[1].setWrapSelectorWheel(cyclic2);
        wheels[2].setWrapSelectorWheel(cyclic3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        fill(wheels[0], items1, option1);
        int province = wheels[0].getValue();
        fill(wheels[1], items2.get(province), option2);
        int city = wheels[1].getValue();
        List<? extends List<String>> areas = items3.get(province);
        fill(wheels[2], city < areas.size() ? areas.get(city) : null, option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            LinearLayout row = new LinearLayout(context);
            for (NumberPicker wheel : wheels) {
                row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(row)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
                        }
                    })
                    .create();
        }
        dialog.show();
    }

    private static void fill(NumberPicker wheel, List<String> items, int selected) {
        String[] shown = items == null || items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
        wheel.setValue(Math.min(selected, shown.length - 1));
    }
}
