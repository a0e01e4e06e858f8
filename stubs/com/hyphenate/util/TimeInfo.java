// Stand-in for the IM SDK's com.hyphenate.util.TimeInfo (hyphenate-chat is not on the class path; see chat/EMClient).
package com.hyphenate.util;

/** A time span in milliseconds; EaseIMKit's date helpers fill it. */
public class TimeInfo {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
