/*
 * Forwards first-level items and their per-item second-level string lists to an
 * OptionsPickerView's setPicker.
 */
package com.pridetro.dance.utils;

import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class SettingUtils {

    public static void setPicker(OptionsPickerView pickerView, List options1Items, List<ArrayList<String>> options2Items){
        pickerView.setPicker(options1Items, options2Items);
    }
}
