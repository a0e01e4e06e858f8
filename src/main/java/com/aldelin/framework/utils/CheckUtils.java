package com.aldelin.framework.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks for names and identity numbers.
 */
public final class CheckUtils {
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5·]+$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{6}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private CheckUtils() {
    }

    /**
     * True when the text is not empty and holds only Chinese characters (the "·" of transliterated
     * names is allowed).
     */
    public static boolean checkChinese(String text) {
        return !TextUtils.isEmpty(text) && CHINESE.matcher(text).matches();
    }

    /**
     * Checks an 18-character resident identity number: layout, birth date fields and the final
     * check character (weighted sum mod 11).
     */
    public static boolean checkIdCard(String id) {
        if (TextUtils.isEmpty(id) || !ID_CARD_18.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }
}
