// Stand-in for com.alibaba.sdk.android.vod.upload.model.VodInfo (Aliyun VOD upload SDK, not served by any registry):
// the video's catalogue data sent with an upload (the app sets none).
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {
    public VodInfo() {
    }
}
