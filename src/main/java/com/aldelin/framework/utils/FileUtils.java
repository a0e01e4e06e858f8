package com.aldelin.framework.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Renames file to newName in the same directory, replacing any file already there. Returns the
     * renamed file, or null when the rename fails.
     */
    public static File renameFile(File file, String newName) {
        if (file == null || !file.exists() || newName == null || newName.isEmpty()) {
            return null;
        }
        File target = new File(file.getParentFile(), newName);
        if (target.getAbsolutePath().equals(file.getAbsolutePath())) {
            return file;
        }
        if (target.exists() && !target.delete()) {
            return null;
        }
        return file.renameTo(target) ? target : null;
    }

    /**
     * The file's bytes as Base64 without line breaks; "" when it cannot be read.
     */
    public static String fileToBase64(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
            return Base64.encodeToString(bytes, 0, offset, Base64.NO_WRAP);
        } catch (IOException e) {
            Logger.e("FileUtils", "fileToBase64: " + e.getMessage());
            return "";
        } finally {
            CloseUtils.closeIO(in);
        }
    }
}
