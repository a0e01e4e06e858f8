/*
 * Base activity that lets a screen pick images from the gallery and get them back as file paths.
 * The chooseImg overloads default to 9 images with no camera flag. They open PictureSelector with
 * the current mPaths preselected and request code CHOOSE_REQUEST. onActivityResult replaces mPaths
 * with the result and hands a path list to the callback set through setCameraCallback.
 */
package com.pridetro.dance.base;

import android.content.Intent;
import android.text.TextUtils;

import com.aldelin.framework.activity.BasePermissionActivity;
import com.aldelin.framework.mvp.BasePresenter;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pridetro.dance.support.ImageFileCompressEngine;
import com.pridetro.dance.utils.CommonUtils;
import com.pridetro.dance.views.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePictureSelectorActivity<T extends BasePresenter> extends BasePermissionActivity<T> {

    public interface CameraCallback {
        void onCameraCallback(List<String> pathList);
    }

    /**
     * Passed to the selector as preselected data, so reopening the picker keeps earlier picks
     * checked. It is replaced as a whole on each non-empty result.
     */
    protected List<LocalMedia> mPaths = new ArrayList<>();

    /**
     * Optional; when it is null, results still update mPaths but no one is notified.
     */
    private CameraCallback mCameraCallback;

    /**
     * 选择图片
     */
    protected void chooseImg() {
        chooseImg(9);
    }

    /**
     * @param mSelectMax 最大选择数量
     */
    protected void chooseImg(int mSelectMax) {
        chooseImg(mSelectMax, false);
    }

    /***
     *
     * @param mSelectMax 最大数量
     */
    public void chooseImg(int mSelectMax, boolean isCamera) {
        // Request code PictureConfig.CHOOSE_REQUEST (188) must match the check in onActivityResult.
        // At least 1 image must be chosen.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(mSelectMax)
                .setMinSelectNum(1)
                // 每行显示4张
                .setImageSpanCount(4)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(CommonUtils.createSelectMainStyle())
                .isPreviewImage(true)
                .setCameraImageFormat(".png")
                .setCompressEngine(new ImageFileCompressEngine())
                .setSelectedData(mPaths)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled. A null or empty selection list leaves mPaths and the
        // callback untouched.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (PictureSelector.obtainSelectorList(data) != null && PictureSelector.obtainSelectorList(data).size() != 0) {
                // 相册回调结果
                mPaths.clear();
                mPaths.addAll(PictureSelector.obtainSelectorList(data));
                List<String> compressPathList = new ArrayList<>();
                for (LocalMedia localMedia : mPaths) {
                    // Picks one path per item: the compressed path if set, else getPath if a file
                    // exists there, else getRealPath. For example, an uncompressed item whose
                    // getPath has no file behind it falls back to its real path.
                    if (TextUtils.isEmpty(localMedia.getCompressPath())) {
                        if (new File(localMedia.getPath()).exists()) {
                            compressPathList.add(localMedia.getPath());
                        } else {
                            compressPathList.add(localMedia.getRealPath());
                        }
                    } else {
                        compressPathList.add(localMedia.getCompressPath());
                    }
                }

                if (null != mCameraCallback) {
                    mCameraCallback.onCameraCallback(compressPathList);
                }
            }
        }
    }

    public void setCameraCallback(CameraCallback cameraCallback) {
        mCameraCallback = cameraCallback;
    }
}
