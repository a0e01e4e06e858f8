/*
 * Reads a video's pixel size or a single frame through MediaMetadataRetriever. Each method
 * releases the retriever in a finally block, so it is freed whether the read succeeds or throws.
 */
package com.aldelin.framework.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;

public final class VideoUtils {

    private VideoUtils() {

    }

    /**
     * 计算宽高
     *
     * @param file
     */
    public static void calcWidthHeight(File file, int[] videoWidthHeight) {
        calcWidthHeight(file.getAbsolutePath(), videoWidthHeight);
    }

    /**
     * 计算宽高
     *
     * @param path
     */
    public static void calcWidthHeight(String path, int[] videoWidthHeight) {
        // The caller supplies an array of at least two elements: index 0 gets the width and index
        // 1 the height, so a 1920x1080 clip yields {1920, 1080}. An exception from setDataSource
        // propagates after release and leaves the array untouched.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            //视频文件路径
            mmr.setDataSource(path);
            //获取宽高, 0 for a file without a video track
            String widthStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoWidthHeight[0] = widthStr == null ? 0 : Integer.parseInt(widthStr);
            videoWidthHeight[1] = heightStr == null ? 0 : Integer.parseInt(heightStr);
        } finally {
            releaseQuietly(mmr);
        }
    }

    /**
     * Release errors are swallowed so they cannot replace the caller's result or its pending
     * exception.
     */
    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }


    /**
     * 视频文件获取帧
     * @param path
     * @param timeUs  microseconds
     * @return
     */
    public static Bitmap getVideoFrameAtTime(String path, long timeUs) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            // The time is in microseconds, so 2 s is 2000000; the call may return null when no
            // frame can be retrieved.
            return media.getFrameAtTime(timeUs);
        } finally {
            releaseQuietly(media);
        }
    }
}
