package com.pridetro.dance.comm.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for money amounts: digits and one decimal point, at most two decimals, and no
 * leading point or extra leading zeros.
 */
public class MoneyInputFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("\\d*(\\.\\d*)?")) {
            return "";
        }
        if (result.startsWith(".")) {
            return "";
        }
        if (result.length() > 1 && result.startsWith("0") && result.charAt(1) != '.') {
            return "";
        }
        int point = result.indexOf('.');
        if (point >= 0 && result.length() - point - 1 > DECIMAL_DIGITS) {
            return "";
        }
        return null;
    }
}
