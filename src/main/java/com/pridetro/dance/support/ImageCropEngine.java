/*
 * Crop engine for the picture selector that hands the chosen image to UCrop. onStartCrop builds
 * the input URI from the media's path and writes the result as a newly named JPEG into a Sandbox
 * folder under the app's external files directory. It passes every path in the selection along as
 * the crop source list, then starts UCrop from the fragment's activity with the given request
 * code. The aspect ratio comes from the two constructor arguments; the no-argument constructor
 * leaves both at 0.
 */
package com.pridetro.dance.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CropEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;
import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.glide.ImageLoaderUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.util.ArrayList;

public class ImageCropEngine implements CropEngine {
    private float ratioX;
    private float ratioY;

    public ImageCropEngine() {}

    public ImageCropEngine(float ratioX, float ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    @Override
    public void onStartCrop(Fragment fragment, LocalMedia currentLocalMedia, ArrayList<LocalMedia> dataSource, int requestCode) {
        String currentCropPath = currentLocalMedia.getAvailablePath();
        Uri inputUri;
        // Content and http strings are already URIs and are parsed as they are; anything else is
        // taken as a filesystem path and wrapped with Uri.fromFile.
        if (PictureMimeType.isContent(currentCropPath) || PictureMimeType.isHasHttp(currentCropPath)) {
            inputUri = Uri.parse(currentCropPath);
        } else {
            inputUri = Uri.fromFile(new File(currentCropPath));
        }
        // The CROP_ prefix plus the name from DateUtils gives each crop its own output file; the
        // extension is always .jpg, whatever the source type.
        String fileName = DateUtils.getCreateFileName("CROP_") + ".jpg";
        Uri destinationUri = Uri.fromFile(new File(getSandboxPath(), fileName));
        UCrop.Options options = new UCrop.Options();
        ArrayList<String> dataCropSource = new ArrayList<>();
        int sourceSize = dataSource.size();
        for (int i = 0; i < sourceSize; i++) {
            LocalMedia media = dataSource.get(i);
            dataCropSource.add(media.getAvailablePath());
        }
        UCrop uCrop = UCrop.of(inputUri, destinationUri, dataCropSource);
        uCrop.withOptions(options);
        uCrop.withAspectRatio(ratioX, ratioY);
        uCrop.setImageEngine(new UCropImageEngine() {
            @Override
            @SuppressWarnings("deprecation")
            public void loadImage(Context context, String url, ImageView imageView) {
                if (!ImageLoaderUtils.assertValidRequest(context)) {
                    return;
                }
                // Preview images are loaded at 180x180, and nothing is loaded when
                // ImageLoaderUtils rejects the context.
                Glide.with(context).load(url).override(180, 180).into(imageView);
            }

            @Override
            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {

            }
        });
        uCrop.start(fragment.requireActivity(), fragment, requestCode);
    }

    private String getSandboxPath() {
        File externalFilesDir = MyApplication.getInstance().getExternalFilesDir("");
        File file = new File(externalFilesDir.getAbsolutePath(), "Sandbox");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The returned path ends with a separator, and the directory is created on first use if it
        // does not exist.
        return file.getAbsolutePath() + File.separator;
    }
}
