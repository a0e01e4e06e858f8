// Stand-in for the IM SDK's com.hyphenate.util.TextFormater (hyphenate-chat is not on the class path; see chat/EMClient).
package com.hyphenate.util;

import java.util.Locale;

public class TextFormater {

    /** A byte count as shown under file and video messages: "512B", "1.50KB", "2.00MB", "1.00GB". */
    public static String getDataSize(long size) {
        if (size < 0) size = 0;
        if (size < 1024) return size + "B";
        if (size < 1024L * 1024) return String.format(Locale.US, "%.2fKB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }
}
