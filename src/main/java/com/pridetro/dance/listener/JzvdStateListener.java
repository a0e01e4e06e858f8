/*
 * Callbacks for video player playing, paused and finished states, plus progress with position and
 * duration.
 */
package com.pridetro.dance.listener;

public interface JzvdStateListener {
    void onStatePlaying();
    void onPause();
    void onStateAutoComplete();
    void onProgress(int progress, long position, long duration);
}
