/*
 * Callbacks for a download's start, integer percent progress, final file path and failure message.
 */
package com.pridetro.dance.http.download;

public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onSuccess(String path);

    void onFailed(String msg);
}
