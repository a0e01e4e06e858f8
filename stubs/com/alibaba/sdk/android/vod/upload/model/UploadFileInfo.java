// Stand-in for com.alibaba.sdk.android.vod.upload.model.UploadFileInfo (Aliyun VOD upload SDK, not served by any
// registry): one queued file, the upload auth/address set for it, and where the stand-in stored it.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {

    private final String filePath;
    private final VodInfo vodInfo;
    private String uploadAuth;
    private String uploadAddress;
    private String storedPath;

    public UploadFileInfo(String filePath, VodInfo vodInfo) {
        this.filePath = filePath;
        this.vodInfo = vodInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAuthAndAddress(String uploadAuth, String uploadAddress) {
        this.uploadAuth = uploadAuth;
        this.uploadAddress = uploadAddress;
    }

    /** Where the uploaded copy was stored (null until it succeeded). */
    public String getStoredPath() {
        return storedPath;
    }

    public void setStoredPath(String storedPath) {
        this.storedPath = storedPath;
    }

    @Override
    public String toString() {
        return "UploadFileInfo{filePath='" + filePath + "', storedPath='" + storedPath + "'}";
    }
}
