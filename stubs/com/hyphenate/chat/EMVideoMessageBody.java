// Stand-in for the IM SDK's com.hyphenate.chat.EMVideoMessageBody (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.hyphenate.util.EMFileHelper;
import com.hyphenate.util.ImageUtils;

import java.io.File;

/** A video with the still image EaseIMKit extracted for it (thumbPath, may be empty). */
public class EMVideoMessageBody extends EMFileMessageBody {
    private final int duration;
    private final Uri localThumbUri;
    private int thumbnailWidth;
    private int thumbnailHeight;

    EMVideoMessageBody(Uri videoUri, String thumbPath, int duration) {
        super(videoUri);
        this.duration = duration;
        if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
            localThumbUri = Uri.fromFile(new File(thumbPath));
            BitmapFactory.Options options = ImageUtils.getBitmapOptions(thumbPath);
            thumbnailWidth = Math.max(options.outWidth, 0);
            thumbnailHeight = Math.max(options.outHeight, 0);
        } else {
            localThumbUri = null;
        }
    }

    /** Seconds of video. */
    public int getDuration() {
        return duration;
    }

    public long getVideoFileLength() {
        return fileLength();
    }

    public Uri getLocalThumbUri() {
        return localThumbUri;
    }

    public String getThumbnailUrl() {
        return localThumbUri == null ? "" : localThumbUri.toString();
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    /** SUCCESSED while the still image is on disk, FAILED when there is none. */
    public EMDownloadStatus thumbnailDownloadStatus() {
        return EMFileHelper.getInstance().isFileExist(localThumbUri) ? EMDownloadStatus.SUCCESSED : EMDownloadStatus.FAILED;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.VIDEO;
    }
}
