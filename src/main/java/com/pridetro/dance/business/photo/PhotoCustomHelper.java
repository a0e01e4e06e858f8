/*
 * Connects a pick button and a capture button to a TakePhoto instance and drives the selection.
 * The factory methods store the options and attach click listeners straight away. Each click calls
 * doPhoto, which sets compression and image correction again and then chooses the TakePhoto call
 * from the pick flag, the page size and the crop flag. The video flag only changes the crop aspect
 * ratio.
 */
package com.pridetro.dance.business.photo;

import android.net.Uri;
import android.view.View;

import com.aldelin.framework.utils.SDCardUtils;
import com.pridetro.dance.android.application.MyApplication;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TakePhotoOptions;

public class PhotoCustomHelper {

    private View pickPhotoView;// 选择的按钮
    private View takePhotoView;// 拍照的按钮
    private TakePhoto takePhoto;// 拍照或者图片对象
    private boolean isCrop = false;//是否裁剪
    private boolean isVideo = false;//是否视频
    /**
     * Values above 1 switch gallery picks to multi-select with this limit; captures ignore it.
     */
    private int pageSize = 1;// 一次最多选择的图片张数

    private PhotoCustomHelper(TakePhoto takePhoto, View pickPhoto, View takePhotoView, boolean isCrop, int pageSize) {
        this.pickPhotoView = pickPhoto;
        this.takePhotoView = takePhotoView;
        this.takePhoto = takePhoto;
        this.isCrop = isCrop;
        this.pageSize = pageSize;
        init();
    }
    private PhotoCustomHelper(TakePhoto takePhoto, View pickPhoto, View takePhotoView, boolean isCrop, int pageSize, boolean isVideo) {
        this.pickPhotoView = pickPhoto;
        this.takePhotoView = takePhotoView;
        this.takePhoto = takePhoto;
        this.isCrop = isCrop;
        this.pageSize = pageSize;
        this.isVideo = isVideo;
        init();
    }

    /**
     * The TakePhoto instance must be non-null, since doPhoto calls it on every click. Either
     * button view may be null and is then left without a listener.
     */
    public static PhotoCustomHelper of(TakePhoto takePhoto, View pickPhoto, View takePhotoView, boolean isCrop, int pageSize, boolean isVideo) {
        return new PhotoCustomHelper(takePhoto, pickPhoto, takePhotoView, isCrop, pageSize,isVideo);
    }
    /**
     * Leaves isVideo false, so cropping uses the square ratio.
     */
    public static PhotoCustomHelper of(TakePhoto takePhoto, View pickPhoto, View takePhotoView, boolean isCrop, int pageSize) {
        return new PhotoCustomHelper(takePhoto, pickPhoto, takePhotoView, isCrop, pageSize);
    }

    private void init() {
        if (takePhotoView != null) {
            takePhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doPhoto(false);
                }
            });
        }
        if (pickPhotoView != null) {
            pickPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doPhoto(true);
                }
            });
        }
    }

    public void doPhoto(boolean isPick) {
        // Each call builds a new file under the app root's Image folder, named by the current time
        // in milliseconds, and creates the folder if needed. Multi-select and uncropped gallery
        // picks do not use this file.
        File file = new File(SDCardUtils.getAppRootDir(MyApplication.getInstance()), "/Image/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);

        // Compression and correction options are applied again on every call, before the pick or
        // capture starts.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        if (isPick) {
            // Multi-select returns here, so the single-image branches below run only when pageSize
            // is 1 or less.
            if (pageSize > 1) {
                if (isCrop) {
                    takePhoto.onPickMultipleWithCrop(pageSize, getCropOptions());
                } else {
                    takePhoto.onPickMultiple(pageSize);
                }
                return;
            }
            if (isCrop) {
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
            } else {
                takePhoto.onPickFromGallery();
            }
        } else {
            if (isCrop) {
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
            } else {
                takePhoto.onPickFromCapture(imageUri);
            }
        }
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configCompress(TakePhoto takePhoto) {
        CompressConfig config;
        // Only pixel compression is used, with a 1200-pixel limit and a size limit of 250 * 1024 =
        // 256000 bytes. Quality compression is off and the raw file is not kept.
        config = new CompressConfig.Builder().setMaxSize(250 * 1024).setMaxPixel(1200).enableReserveRaw(false).enableQualityCompress(false).enablePixelCompress(true).create();
        takePhoto.onEnableCompress(config, false);//是否显示进度对话框
    }

    private CropOptions getCropOptions() {
        // Returns null without crop; doPhoto only asks for options when isCrop is set, so null
        // never reaches TakePhoto.
        if (!isCrop) return null;
        if (isVideo){
            return getVideoCropOptions();
        }
        CropOptions.Builder builder = new CropOptions.Builder();
        // 1200:1200 gives a square crop.
        builder.setAspectX(1200).setAspectY(1200);
        // 不使用TakePhoto自带的裁剪工具
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    private CropOptions getVideoCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // 3000:1680 reduces to 25:14 for video.
        builder.setAspectX(3000).setAspectY(1680);
        // 不使用TakePhoto自带的裁剪工具
        builder.setWithOwnCrop(false);
        return builder.create();
    }

}
