// Stand-in for com.yalantis.ucrop.UCrop (LuckSiege uCrop fork, not served by any registry). No crop screen is
// opened: start() centre-crops the source image to the requested aspect ratio, writes it as JPEG to the
// destination Uri and delivers RESULT_OK with the output Uri (and size extras) to the fragment's onActivityResult
// under the given request code, as the crop screen would.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The user never sees or adjusts the crop box, unlike uCrop, whose crop screen lets the user move,
 * zoom and rotate the image before saving.
 */
public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_CROP_ASPECT_RATIO = "com.yalantis.ucrop.CropAspectRatio";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_OUTPUT_OFFSET_X = "com.yalantis.ucrop.OffsetX";
    public static final String EXTRA_OUTPUT_OFFSET_Y = "com.yalantis.ucrop.OffsetY";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    /** Crop settings; the caller passes the defaults. */
    public static class Options {
        public Options() {
        }
    }

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> dataSource;
    private float aspectX;
    private float aspectY;
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        this.source = source;
        this.destination = destination;
        this.dataSource = dataSource != null ? dataSource : new ArrayList<>();
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    /**
     * Options are ignored here; uCrop passes their settings, such as compression and screen look,
     * to its crop screen.
     */
    public UCrop withOptions(Options options) {
        return this;
    }

    /** x:y; 0 or less keeps the source's own ratio. */
    public UCrop withAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    /**
     * The engine is only stored and never used, since no crop screen loads images in this stub.
     */
    public void setImageEngine(UCropImageEngine engine) {
        imageEngine = engine;
    }

    public static Uri getOutput(Intent intent) {
        Uri uri = intent.getParcelableExtra(EXTRA_OUTPUT_URI);
        return uri != null ? uri : intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /**
     * Unlike uCrop, which starts its crop activity through the fragment, the fragment's
     * onActivityResult is called directly on the main thread, and only if the fragment is still
     * added, so a detached fragment gets no result at all.
     */
    public void start(Context context, final Fragment fragment, final int requestCode) {
        final Context appContext = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Intent result = new Intent();
            int code;
            try {
                cropInto(appContext, result);
                code = Activity.RESULT_OK;
            } catch (IOException | RuntimeException e) {
                result.putExtra(EXTRA_ERROR, e);
                code = RESULT_ERROR;
            }
            final int resultCode = code;
            main.post(() -> {
                if (fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, result);
                }
            });
        }, "UCrop").start();
    }

    private void cropInto(Context context, Intent result) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        Bitmap bitmap;
        try (InputStream in = openSource(resolver)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = h;
        if (aspectX > 0 && aspectY > 0) {
            cropH = Math.round(w * aspectY / aspectX);
            if (cropH > h) {
                cropH = h;
                cropW = Math.round(h * aspectX / aspectY);
            }
        }
        cropW = Math.max(1, Math.min(w, cropW));
        cropH = Math.max(1, Math.min(h, cropH));
        int offsetX = (w - cropW) / 2;
        int offsetY = (h - cropH) / 2;
        Bitmap cropped = Bitmap.createBitmap(bitmap, offsetX, offsetY, cropW, cropH);
        try (OutputStream out = openDestination(resolver)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        result.putExtra(EXTRA_OUTPUT_URI, destination);
        result.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        result.putExtra(EXTRA_OUTPUT_CROP_ASPECT_RATIO, cropW / (float) cropH);
        result.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, cropW);
        result.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, cropH);
        result.putExtra(EXTRA_OUTPUT_OFFSET_X, offsetX);
        result.putExtra(EXTRA_OUTPUT_OFFSET_Y, offsetY);
    }

    private InputStream openSource(ContentResolver resolver) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(source.getScheme()) || source.getScheme() == null) {
            return new java.io.FileInputStream(source.getPath());
        }
        InputStream in = resolver.openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        return in;
    }

    private OutputStream openDestination(ContentResolver resolver) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(destination.getScheme()) || destination.getScheme() == null) {
            File file = new File(destination.getPath());
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            return new FileOutputStream(file);
        }
        OutputStream out = resolver.openOutputStream(destination);
        if (out == null) {
            throw new IOException("Cannot write " + destination);
        }
        return out;
    }
}
