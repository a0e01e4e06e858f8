/*
 * Copies an image file into the device's camera folder so it appears in the gallery, under a new
 * name built from the current millisecond time and the image type read from the file path. From
 * Android Q the copy goes through MediaStore: a row is inserted, the file is streamed into it, and
 * the row is deleted again if the copy did not complete. On older versions the file is copied
 * straight into the camera directory and a media scan is started. A toast is shown only after a
 * successful copy.
 */
package com.pridetro.dance.create;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.aldelin.framework.utils.SDCardUtils;
import com.aldelin.framework.utils.ToastUtils;
import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.glide.FileUtil;
import com.pridetro.dance.glide.ImageUtil;
import com.pridetro.dance.glide.SingleMediaScanner;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageFileUtils {
    public static void saveToGallery(Context context, File file) {
        SDCardUtils.getSysCameraDir();
        String time = System.currentTimeMillis() + "";
        String filePath = file.getAbsolutePath();
        String imageTypeWithMime = ImageUtil.getImageTypeWithMime(filePath);
        // Example: a time of 1234567890123 and a type of png give 1234567890123.png; the type is
        // also used as the extension for the MIME lookup below.
        String fileName = time + "." + imageTypeWithMime;
        boolean isSdkMoreQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (isSdkMoreQ) {
            ContentResolver resolver = context.getContentResolver();

            ContentValues values = new ContentValues();
            //设置文件名
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            //设置文件描述，这里以文件名代替
            values.put(MediaStore.Images.Media.DESCRIPTION, fileName);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(imageTypeWithMime);
            // Extensions unknown to MimeTypeMap fall back to image/jpeg so the row always carries
            // a MIME type.
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType != null ? mimeType : "image/jpeg");
            //设置文件的相对路径，这是自带的图片存储路径
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera/");
            Uri insertUri = null;
            boolean saved = false;

            try {
                // insert can return null, in which case no output stream is opened and saved stays
                // false; an exception here is caught by the outer catch.
                insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                BufferedInputStream inputStream = null;
                OutputStream outputStream = null;

                try {
                    inputStream = new BufferedInputStream(new FileInputStream(file.getAbsolutePath()));
                    if (insertUri != null) {
                        outputStream = resolver.openOutputStream(insertUri);
                    }
                    if (outputStream != null) {
                        // Copies in 4096-byte chunks (1024 shifted left by 2) until read returns
                        // -1 at the end of the file.
                        byte[] buffer = new byte[1024 << 2];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        outputStream.flush();
                        // saved is set only after every chunk was written and flushed; an
                        // IOException midway leaves it false.
                        saved = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Each stream is closed in its own try so a failure closing one still lets the
                    // other close.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // failures while saving are logged; the entry is removed below
                e.printStackTrace();
            }
            // Without a completed copy the inserted row is removed so no empty gallery entry
            // remains.
            if (saved) {
                ToastUtils.show(MyApplication.getInstance(),"已下载到相册");
            } else if (insertUri != null) {
                resolver.delete(insertUri, null, null);
            }
        } else {
            StringBuilder pathBuilder = new StringBuilder().append(SDCardUtils.getSysCameraDir()).append("/");
            String path = pathBuilder.toString();
            FileUtil.createFileByDeleteOldFile(path + fileName);
            boolean copySuccess = FileUtil.copyFile(file, path, fileName);
            // On success a toast is shown and a scan of the new path is started; the scan's finish
            // callback does nothing.
            if(copySuccess){
                ToastUtils.show(MyApplication.getInstance(),"已下载到相册");
                //扫描
                new SingleMediaScanner(context, path + fileName, new SingleMediaScanner.ScanListener() {
                    @Override
                    public void onScanFinish() {
                    }
                });
            }
        }
    }
}
