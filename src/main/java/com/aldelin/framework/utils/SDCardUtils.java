package com.aldelin.framework.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Storage locations used by the app. App directories live under the app's external files/cache
 * area (internal storage when no external storage is mounted) and are created when asked for.
 */
public final class SDCardUtils {
    private SDCardUtils() {
    }

    private static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Root of the app's own files.
     */
    public static String getAppRootDir(Context context) {
        File dir = isSDCardMounted() ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return ensureDir(dir);
    }

    private static String getAppCacheRoot(Context context) {
        File dir = isSDCardMounted() ? context.getExternalCacheDir() : null;
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return ensureDir(dir);
    }

    /**
     * Temporary images (crops, frames of videos, compressed uploads).
     */
    public static String getAppImageCacheDir(Context context) {
        return ensureDir(new File(getAppCacheRoot(context), "image"));
    }

    /**
     * Downloaded picture frames.
     */
    public static String getAppImgFrameCacheDir(Context context) {
        return ensureDir(new File(getAppCacheRoot(context), "imgFrame"));
    }

    /**
     * Voice recordings.
     */
    public static String getRecordAudioDir(Context context) {
        return ensureDir(new File(getAppRootDir(context), "recordAudio"));
    }

    /**
     * Downloaded installation packages.
     */
    public static String getApkUpdateDir(Context context) {
        return ensureDir(new File(getAppRootDir(context), "apkUpdate"));
    }

    /**
     * The system camera folder (DCIM/Camera), where saved pictures show up in the gallery.
     */
    public static String getSysCameraDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        return ensureDir(dir);
    }

    /**
     * Total size in bytes of external storage, or 0 when none is mounted.
     */
    public static long getSDCardAllSize() {
        if (!isSDCardMounted()) {
            return 0L;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /**
     * Deletes a file, or a directory with everything in it. True when nothing is left.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    private static String ensureDir(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.e("SDCardUtils", "cannot create " + dir.getAbsolutePath());
        }
        return dir.getAbsolutePath();
    }
}
