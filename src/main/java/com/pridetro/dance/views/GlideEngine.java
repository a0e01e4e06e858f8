/*
 * PictureSelector calls these hooks with whatever context it holds. Each load method first checks
 * canLoad and quietly skips the request when it fails, then builds a Glide request sized for its
 * use. One shared instance is created lazily by createGlideEngine, and the class keeps no other
 * state.
 */
package com.pridetro.dance.views;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;
import com.pridetro.dance.R;

/**
 * Glide-backed image engine for PictureSelector (album grid, album covers, previews).
 */
public class GlideEngine implements ImageEngine {

    /**
     * Shared instance, set on the first call of createGlideEngine.
     */
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /** Glide must not start a load for a finishing or destroyed activity. */
    private static boolean canLoad(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Other contexts only need to be non-null; a null context loads nothing.
        return context != null;
    }

    /** Preview image, full size. */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /** Image scaled to at most maxWidth x maxHeight. */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    /** Album cover: small, centre-cropped with rounded corners. */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // Example: an override of 180x180 with a 0.5 size multiplier decodes at about 90x90 before
        // the centre crop and the 8 px corner rounding.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.drawable.default_img)
                .into(imageView);
    }

    /** Grid thumbnail, centre-cropped. */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // Decoding at 200x200 keeps grid cells from loading full-size images.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.default_img)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        // Pause and resume use the same check as loads, so they are skipped for an ending
        // activity.
        if (canLoad(context)) {
            Glide.with(context).pauseRequests();
        }
    }

    @Override
    public void resumeRequests(Context context) {
        if (canLoad(context)) {
            Glide.with(context).resumeRequests();
        }
    }
}
