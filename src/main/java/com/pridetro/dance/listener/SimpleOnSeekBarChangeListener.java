package com.pridetro.dance.listener;

import android.widget.SeekBar;

/**
 * SeekBar listener with empty callbacks, so a caller overrides only what it needs.
 */
public abstract class SimpleOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
