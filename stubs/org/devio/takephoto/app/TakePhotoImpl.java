// Stand-in for org.devio.takephoto.app.TakePhotoImpl (TakePhoto library, not served by any registry):
// starts the gallery (ACTION_PICK / ACTION_GET_CONTENT) or the camera (ACTION_IMAGE_CAPTURE to the given Uri),
// then crops (centre crop to the asked aspect ratio) and compresses (scale to maxPixel, JPEG quality down to
// maxSize) as configured and hands the files to the TakeResultListener.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A stub that runs the whole flow itself. Each pick or capture call stores the output Uri, crop
 * options and limit, then starts a system picker or camera activity. onActivityResult gathers the
 * returned Uris and processes each on a background thread: it copies, crops, fixes orientation and
 * compresses. It then reports to the listener on the main thread. Unlike the library, it crops
 * without showing any crop screen.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int RC_PICK = 0xA01;
    private static final int RC_PICK_CROP = 0xA02;
    private static final int RC_CAPTURE = 0xA03;
    private static final int RC_CAPTURE_CROP = 0xA04;
    private static final int RC_MULTIPLE = 0xA05;
    private static final int RC_MULTIPLE_CROP = 0xA06;

    private static final String KEY_OUT = "takephoto_outPutUri";
    private static final String KEY_CROP = "takephoto_cropOptions";
    private static final String KEY_COMPRESS = "takephoto_compressConfig";
    private static final String KEY_OPTIONS = "takephoto_options";
    private static final String KEY_LIMIT = "takephoto_limit";

    private final Activity activity;
    private final TakeResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        outPutUri = savedInstanceState.getParcelable(KEY_OUT);
        cropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP);
        compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS);
        takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable(KEY_OPTIONS);
        limit = savedInstanceState.getInt(KEY_LIMIT, 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT, outPutUri);
        outState.putSerializable(KEY_CROP, cropOptions);
        outState.putSerializable(KEY_COMPRESS, compressConfig);
        outState.putSerializable(KEY_OPTIONS, takePhotoOptions);
        outState.putInt(KEY_LIMIT, limit);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored in this stub, whereas the library shows a progress dialog
        // while compressing when it is true.
        compressConfig = config;
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = Math.max(1, limit);
        cropOptions = null;
        outPutUri = null;
        startMultiple(RC_MULTIPLE);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        this.limit = Math.max(1, limit);
        cropOptions = options;
        outPutUri = null;
        startMultiple(RC_MULTIPLE_CROP);
    }

    @Override
    public void onPickFromGallery() {
        cropOptions = null;
        outPutUri = null;
        activity.startActivityForResult(pickIntent(), RC_PICK);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        activity.startActivityForResult(pickIntent(), RC_PICK_CROP);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        cropOptions = null;
        startCapture(RC_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        startCapture(RC_CAPTURE_CROP);
    }

    private Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    private void startMultiple(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    private void startCapture(int requestCode) {
        Uri target = outPutUri;
        if (target != null && ContentResolver.SCHEME_FILE.equals(target.getScheme())) {
            File file = new File(target.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try {
                target = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
            } catch (IllegalArgumentException e) {
                target = outPutUri; // no provider covers this path: hand the file Uri as it is
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode < RC_PICK || requestCode > RC_MULTIPLE_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        final ArrayList<Uri> sources = new ArrayList<>();
        final TImage.FromType fromType;
        switch (requestCode) {
            case RC_CAPTURE:
            case RC_CAPTURE_CROP:
                fromType = TImage.FromType.CAMERA;
                if (outPutUri != null) {
                    sources.add(outPutUri);
                }
                break;
            case RC_MULTIPLE:
            case RC_MULTIPLE_CROP:
                fromType = TImage.FromType.OTHER;
                ClipData clip = data != null ? data.getClipData() : null;
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && sources.size() < limit; i++) {
                        sources.add(clip.getItemAt(i).getUri());
                    }
                } else if (data != null && data.getData() != null) {
                    sources.add(data.getData());
                }
                break;
            default:
                fromType = TImage.FromType.OTHER;
                if (data != null && data.getData() != null) {
                    sources.add(data.getData());
                }
                break;
        }
        if (sources.isEmpty()) {
            listener.takeFail(TResult.of((TImage) null), "No image was returned");
            return;
        }
        final boolean crop = requestCode == RC_PICK_CROP || requestCode == RC_CAPTURE_CROP
                || requestCode == RC_MULTIPLE_CROP;
        final CropOptions crops = cropOptions;
        final CompressConfig compress = compressConfig;
        final boolean correct = takePhotoOptions != null && takePhotoOptions.isCorrectImage();
        final Uri out = outPutUri;
        new Thread(() -> {
            ArrayList<TImage> images = new ArrayList<>();
            String error = null;
            try {
                for (int i = 0; i < sources.size(); i++) {
                    images.add(process(sources.get(i), fromType, crop ? crops : null, compress, correct,
                            sources.size() == 1 ? out : null));
                }
            } catch (IOException | RuntimeException e) {
                error = "Could not read the image: " + e.getMessage();
            }
            final String failure = error;
            mainHandler.post(() -> {
                if (failure != null) {
                    listener.takeFail(TResult.of(images), failure);
                } else {
                    listener.takeSuccess(TResult.of(images));
                }
            });
        }, "TakePhoto").start();
    }

    /** Copies / crops / compresses one source image; the file the app gets lives in a directory it owns. */
    private TImage process(Uri source, TImage.FromType fromType, CropOptions crop, CompressConfig compress,
                           boolean correct, Uri target) throws IOException {
        File original = localFile(source, target, crop != null);
        TImage image = TImage.of(original.getAbsolutePath(), fromType);
        boolean ownsOriginal = !ContentResolver.SCHEME_FILE.equals(source.getScheme())
                || fromType == TImage.FromType.CAMERA;
        if (crop != null || correct) {
            Bitmap bitmap = decode(original, 0, correct);
            if (crop != null) {
                // The stub cuts a centred region automatically and never reads isWithOwnCrop. The
                // library lets the user choose the area, in its own crop screen when withOwnCrop
                // is set and in a system crop app otherwise.
                bitmap = centerCrop(bitmap, crop.getAspectX(), crop.getAspectY());
                image.setCropped(true);
            }
            writeJpeg(bitmap, original, 100);
        }
        if (compress != null) {
            File compressed = new File(original.getParentFile(), "compress_" + original.getName());
            Bitmap bitmap = decode(original, compress.isEnablePixelCompress() ? compress.getMaxPixel() : 0, false);
            int quality = 100;
            byte[] bytes = jpeg(bitmap, quality);
            if (compress.isEnableQualityCompress()) {
                while (bytes.length > compress.getMaxSize() && quality > 10) {
                    quality -= 5;
                    bytes = jpeg(bitmap, quality);
                }
            }
            try (OutputStream os = new FileOutputStream(compressed)) {
                os.write(bytes);
            }
            image.setCompressPath(compressed.getAbsolutePath());
            image.setCompressed(true);
            if (!compress.isEnableReserveRaw() && ownsOriginal && original.delete()) {
                image.setOriginalPath(compressed.getAbsolutePath());
            }
        }
        return image;
    }

    /** A file holding the source image: the target file when one was given, else a copy in the app's cache. */
    private File localFile(Uri source, Uri target, boolean willModify) throws IOException {
        File dest;
        if (target != null && ContentResolver.SCHEME_FILE.equals(target.getScheme())) {
            dest = new File(target.getPath());
        } else if (ContentResolver.SCHEME_FILE.equals(source.getScheme()) && !willModify) {
            return new File(source.getPath());
        } else {
            File dir = new File(activity.getCacheDir(), "takephoto");
            dir.mkdirs();
            dest = new File(dir, System.currentTimeMillis() + "_" + Math.abs(source.hashCode()) + ".jpg");
        }
        if (ContentResolver.SCHEME_FILE.equals(source.getScheme()) && new File(source.getPath()).equals(dest)) {
            return dest;
        }
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = activity.getContentResolver().openInputStream(source);
             OutputStream os = new FileOutputStream(dest)) {
            if (in == null) {
                throw new IOException("Cannot open " + source);
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
        return dest;
    }

    private static Bitmap decode(File file, int maxPixel, boolean correct) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (maxPixel > 0) {
            int sample = 1;
            while (longest / (sample * 2) >= maxPixel) {
                sample *= 2;
            }
            opts.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        if (bitmap == null) {
            throw new IOException("Not an image: " + file);
        }
        if (maxPixel > 0 && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxPixel) {
            float scale = maxPixel / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        if (correct) {
            int degrees;
            int orientation;
            try {
                orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException | RuntimeException e) {
                orientation = ExifInterface.ORIENTATION_NORMAL; // no readable orientation: taken as it is
            }
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
            }
            if (degrees != 0) {
                Matrix m = new Matrix();
                m.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
        }
        return bitmap;
    }

    private static Bitmap centerCrop(Bitmap bitmap, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = (int) ((long) w * aspectY / aspectX);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * aspectX / aspectY);
        }
        cropW = Math.max(1, cropW);
        cropH = Math.max(1, cropH);
        return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        return bos.toByteArray();
    }

    private static void writeJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(jpeg(bitmap, quality));
        }
    }
}
