package com.pridetro.dance.http.download;

/**
 * Progress of one download as DownLoadManager emits it: status "start", "download" or "over",
 * bytes received so far, total size and the file being written.
 */
public class DownloadInfo {

    private String url;
    private String downloadStatus;
    private long total;
    private long progress;
    private String filePath;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
