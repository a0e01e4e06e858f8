package com.pridetro.dance.create.bean;

/**
 * Posted when a video has been recorded; videoPath is the local file.
 */
public class RecordVideoEvent {

    private String videoPath;

    public RecordVideoEvent() {
    }

    public RecordVideoEvent(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
