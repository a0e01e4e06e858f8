// Stand-in for the IM SDK's com.hyphenate.chat.EMFileMessageBody (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.util.EMFileHelper;

import java.io.File;

/**
 * A body that carries a file (image, voice, video, other file). The in-process IM has no file
 * server: sender and addressee share the device, so the file stays where the sender picked it
 * and "downloading" means checking that it is still there.
 */
public abstract class EMFileMessageBody extends EMMessageBody {

    public enum EMDownloadStatus {
        DOWNLOADING, SUCCESSED, FAILED, PENDING
    }

    private final Uri localUri;
    private final String fileName;
    private final long fileLength;
    private volatile EMDownloadStatus downloadStatus;

    EMFileMessageBody(Uri localUri) {
        this.localUri = localUri;
        EMFileHelper helper = EMFileHelper.getInstance();
        this.fileName = helper.getFilename(localUri);
        long length = 0;
        if (localUri != null && !"content".equals(localUri.getScheme()) && localUri.getPath() != null) {
            length = new File(localUri.getPath()).length();
        }
        this.fileLength = length;
        this.downloadStatus = helper.isFileExist(localUri) ? EMDownloadStatus.SUCCESSED : EMDownloadStatus.PENDING;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public String getFileName() {
        return fileName;
    }

    /** Where the addressee fetches the file from: on this IM, the sender's own Uri. */
    public String getRemoteUrl() {
        return localUri == null ? "" : localUri.toString();
    }

    public EMDownloadStatus downloadStatus() {
        return downloadStatus;
    }

    long fileLength() {
        return fileLength;
    }

    void setDownloadStatus(EMDownloadStatus status) {
        this.downloadStatus = status;
    }

    @Override
    public String toString() {
        return type().name().toLowerCase() + ":" + fileName + " " + localUri;
    }
}
