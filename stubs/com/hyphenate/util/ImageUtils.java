// Stand-in for the IM SDK's com.hyphenate.util.ImageUtils (hyphenate-chat is not on the class path; see chat/EMClient).
package com.hyphenate.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/** Bitmap helpers for image messages. EaseIMKit's EaseImageUtils extends this class. */
public class ImageUtils {

    public ImageUtils() {
    }

    /** The size and mime type of the image at the path, without decoding its pixels. */
    public static BitmapFactory.Options getBitmapOptions(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return options;
    }

    /** The size and mime type of the image behind the Uri, without decoding its pixels. */
    public static BitmapFactory.Options getBitmapOptions(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null) BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            EMLog.e("ImageUtils", "getBitmapOptions: " + e.getMessage());
        }
        return options;
    }

    /** Decodes the image behind the Uri with the given options; null when it can't be read. */
    public static Bitmap getBitmapByUri(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            EMLog.e("ImageUtils", "getBitmapByUri: " + e.getMessage());
            return null;
        }
    }
}
