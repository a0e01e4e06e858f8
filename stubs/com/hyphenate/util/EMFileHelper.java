// Stand-in for the IM SDK's com.hyphenate.util.EMFileHelper (hyphenate-chat is not on the class path; see chat/EMClient).
package com.hyphenate.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;

import java.io.File;

/** File questions about the Uris that message bodies hold: plain paths, file:// and content://. */
public class EMFileHelper {
    private static final EMFileHelper instance = new EMFileHelper();

    private EMFileHelper() {
    }

    public static EMFileHelper getInstance() {
        return instance;
    }

    public boolean isFileExist(Uri uri) {
        if (uri == null) return false;
        if (isContent(uri)) {
            Context context = EMClient.getInstance().getContext();
            if (context == null) return false;
            try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r")) {
                return fd != null;
            } catch (Exception e) {
                return false;
            }
        }
        String path = uri.getPath();
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The file system path behind the Uri, or the Uri text when it has none. */
    public String getFilePath(Uri uri) {
        if (uri == null) return "";
        if (isContent(uri)) {
            String path = query(uri, MediaStore.MediaColumns.DATA);
            return TextUtils.isEmpty(path) ? uri.toString() : path;
        }
        String path = uri.getPath();
        return path == null ? uri.toString() : path;
    }

    public String getFilename(Uri uri) {
        if (uri == null) return "";
        if (isContent(uri)) {
            String name = query(uri, OpenableColumns.DISPLAY_NAME);
            if (!TextUtils.isEmpty(name)) return name;
        }
        String last = uri.getLastPathSegment();
        return last == null ? "" : new File(last).getName();
    }

    private static boolean isContent(Uri uri) {
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    private static String query(Uri uri, String column) {
        Context context = EMClient.getInstance().getContext();
        if (context == null) return null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
