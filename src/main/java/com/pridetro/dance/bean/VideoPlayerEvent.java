package com.pridetro.dance.bean;

/**
 * Tells video players to play (true) or pause (false).
 */
public class VideoPlayerEvent {

    private boolean play;

    public VideoPlayerEvent() {
    }

    public VideoPlayerEvent(boolean play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
