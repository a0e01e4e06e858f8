/*
 * Serializable request body for one viewing of a video. It records who watched which video, the
 * app version, the video length, how long was played, where the progress bar stood, and the enter
 * and exit times. Nothing is computed here, so the caller fills every field, and unset numbers go
 * out as 0.
 */
package com.pridetro.dance.index.recommend.bean.req;

import java.io.Serializable;

/**
 * Body of updateVideoPlayTimesVtpt: one viewing of a video. Times are epoch ms; durations are
 * seconds. Positions come from players reporting int (VideoView) or long (JZ), hence Number.
 */
public class ReqUpdateVideoPlayCountBean implements Serializable {

    private int videoId;
    private int memberId;
    private String versionApp;
    private long duration;
    /**
     * Number accepts both Integer and Long, so one bean serves both kinds of player. A value left
     * unset stays null rather than 0.
     */
    private Number playDuration;
    /**
     * This is a Number for the same reason as playDuration, and it is also null until it is set.
     */
    private Number progressBarDuration;
    /**
     * enterTime and exitTime are independent longs with no ordering check here. For example, an
     * enter time of 1000 and an exit time of 31000 are 30000 ms apart.
     */
    private long enterTime;
    private long exitTime;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getVersionApp() {
        return versionApp;
    }

    public void setVersionApp(String versionApp) {
        this.versionApp = versionApp;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Number getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(Number playDuration) {
        this.playDuration = playDuration;
    }

    public Number getProgressBarDuration() {
        return progressBarDuration;
    }

    public void setProgressBarDuration(Number progressBarDuration) {
        this.progressBarDuration = progressBarDuration;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public long getExitTime() {
        return exitTime;
    }

    public void setExitTime(long exitTime) {
        this.exitTime = exitTime;
    }
}
