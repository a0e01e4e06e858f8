// Stand-in for the IM SDK's com.hyphenate.util.PathUtil (hyphenate-chat is not on the class path; see chat/EMClient).
package com.hyphenate.util;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;

import java.io.File;

/**
 * Where the IM keeps the files of the logged-in member's messages: image, video and voice folders
 * under the app's files directory, one tree per member. Folders are made on first use.
 */
public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVideoPath() {
        return dir("video");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    private File dir(String kind) {
        Context context = EMClient.getInstance().getContext();
        File base = null;
        if (context != null) {
            base = context.getExternalFilesDir(null);
            if (base == null) base = context.getFilesDir();
        }
        if (base == null) base = new File(System.getProperty("java.io.tmpdir"));
        String user = EMClient.getInstance().getCurrentUser();
        File dir = new File(new File(new File(base, "hyphenate"), TextUtils.isEmpty(user) ? "anonymous" : user), kind);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
