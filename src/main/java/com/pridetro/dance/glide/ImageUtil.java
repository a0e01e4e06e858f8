package com.pridetro.dance.glide;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Image type detection for naming saved images.
 */
public class ImageUtil {

    /**
     * File extension of the image at path, from the MIME type its content decodes as
     * ("image/png" gives "png"; jpeg gives "jpg"). Falls back to "jpg" when it cannot be read.
     */
    public static String getImageTypeWithMime(String path) {
        String type = "jpg";
        if (TextUtils.isEmpty(path)) {
            return type;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mime = options.outMimeType;
        if (!TextUtils.isEmpty(mime) && mime.startsWith("image/")) {
            type = mime.substring("image/".length());
            if ("jpeg".equals(type)) {
                type = "jpg";
            }
        }
        return type;
    }
}
