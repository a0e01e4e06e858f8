// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView, not served by any registry):
// a bottom dialog with one or two linked wheel columns (NumberPicker) and Cancel / Confirm; Confirm hands the
// selected indexes to the OnOptionsSelectListener. Items show their toString().
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's picker, which is built through OptionsPickerBuilder and draws its own wheel
 * view with up to three linked columns, this stub puts platform NumberPicker wheels in a Dialog
 * and shows at most two columns, so the third index it reports is always 0.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int contentTextSize;
    private final float lineSpacingMultiplier;

    private List<T> options1Items = new ArrayList<>();
    private List<List<T>> options2Items;
    private int option1;
    private int option2;
    private Dialog dialog;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int contentTextSize,
                             float lineSpacingMultiplier) {
        this.context = context;
        this.listener = listener;
        this.contentTextSize = contentTextSize;
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items != null ? options1Items : new ArrayList<>();
        this.options2Items = options2Items;
        option1 = clamp(option1, this.options1Items.size());
        option2 = clamp(option2, secondColumn(option1).size());
        refreshWheels();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        this.option1 = clamp(option1, options1Items.size());
        this.option2 = clamp(option2, secondColumn(this.option1).size());
        refreshWheels();
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        refreshWheels();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private static int clamp(int value, int size) {
        if (size <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(value, size - 1));
    }

    private List<?> secondColumn(int index) {
        if (options2Items == null || index < 0 || index >= options2Items.size() || options2Items.get(index) == null) {
            return new ArrayList<>();
        }
        return options2Items.get(index);
    }

    private static String[] labels(List<?> items) {
        String[] out = new String[Math.max(1, items.size())];
        out[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            out[i] = o == null ? "" : o.toString();
        }
        return out;
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected) {
        String[] values = labels(items);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.min(selected, values.length - 1));
        wheel.setWrapSelectorWheel(false);
    }

    private void refreshWheels() {
        if (wheel1 == null) {
            return;
        }
        fill(wheel1, options1Items, option1);
        boolean linked = options2Items != null;
        wheel2.setVisibility(linked ? View.VISIBLE : View.GONE);
        if (linked) {
            fill(wheel2, secondColumn(option1), option2);
        }
    }

    private NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Text size takes effect only on Android 10 and later, because NumberPicker.setTextSize
        // exists from API 29; older devices keep the platform's default size, whereas the
        // library's own wheel applies the size on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    private Dialog createDialog() {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        View spacer = new View(context);
        bar.addView(cancel);
        bar.addView(spacer, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        int wheelHeight = (int) (contentTextSize * lineSpacingMultiplier * 5 * density);
        wheel1 = newWheel();
        wheel2 = newWheel();
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, wheelHeight, 1f));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, wheelHeight, 1f));
        root.addView(wheels);

        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            option1 = newVal;
            option2 = 0;
            if (options2Items != null) {
                fill(wheel2, secondColumn(option1), 0);
            }
        });
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> option2 = newVal);

        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> d.dismiss());
        confirm.setOnClickListener(v -> {
            d.dismiss();
            if (listener != null && !options1Items.isEmpty()) {
                int o2 = options2Items != null && !secondColumn(option1).isEmpty() ? option2 : 0;
                listener.onOptionsSelect(option1, o2, 0, v);
            }
        });
        return d;
    }
}
