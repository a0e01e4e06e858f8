/*
 * No-op implementation of every player callback, so a listener can subclass it and override only
 * the events it needs.
 */
package com.pridetro.dance.listener;

public class SimpleJzvdStateListener implements JzvdStateListener {

    @Override
    public void onStatePlaying() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStateAutoComplete() {

    }

    @Override
    public void onProgress(int progress, long position, long duration) {

    }
}
