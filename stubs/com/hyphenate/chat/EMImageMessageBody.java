// Stand-in for the IM SDK's com.hyphenate.chat.EMImageMessageBody (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.hyphenate.util.EMFileHelper;
import com.hyphenate.util.ImageUtils;

/**
 * An image. The in-process IM neither compresses images nor makes a separate thumbnail file: the
 * original is always what is sent, and the thumbnail is the image itself, which EaseIMKit scales
 * for the chat row.
 */
public class EMImageMessageBody extends EMFileMessageBody {
    private int width;
    private int height;

    EMImageMessageBody(Uri localUri) {
        super(localUri);
        BitmapFactory.Options options = null;
        if (localUri != null && "content".equals(localUri.getScheme())) {
            Context context = EMClient.getInstance().getContext();
            if (context != null) options = ImageUtils.getBitmapOptions(context, localUri);
        } else if (localUri != null) {
            options = ImageUtils.getBitmapOptions(EMFileHelper.getInstance().getFilePath(localUri));
        }
        if (options != null) {
            width = Math.max(options.outWidth, 0);
            height = Math.max(options.outHeight, 0);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Uri thumbnailLocalUri() {
        return getLocalUri();
    }

    public String getThumbnailUrl() {
        return getRemoteUrl();
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return downloadStatus();
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.IMAGE;
    }
}
