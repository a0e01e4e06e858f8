package com.pridetro.dance.comm.util;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks for locally cached items.
 */
public class FileUtil {

    /**
     * True when path names an existing file.
     */
    public static boolean exists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }
}
