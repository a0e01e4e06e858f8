package com.aldelin.framework.utils;

import java.io.Closeable;
import java.io.IOException;

public final class CloseUtils {
    private CloseUtils() {
    }

    /**
     * Closes each non-null stream; a failure to close one is logged and the rest are still closed.
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.e("CloseUtils", "closeIO: " + e.getMessage());
            }
        }
    }
}
