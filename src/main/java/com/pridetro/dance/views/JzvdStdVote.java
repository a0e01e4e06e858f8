/*
 * Player on the listener-forwarding base whose normal UI keeps only the bottom container visible.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class JzvdStdVote extends JzvdStdDefault{
    public JzvdStdVote(Context context) {
        super(context);
    }

    public JzvdStdVote(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void changeUiToNormal() {
        // Runs after the parent, so these visibility settings win. The start button and seek bar
        // are hidden too, which leaves the normal state with no playback controls.
        super.changeUiToNormal();
        bottomContainer.setVisibility(View.VISIBLE);
        topContainer.setVisibility(View.GONE);
        currentTimeTextView.setVisibility(View.GONE);
        totalTimeTextView.setVisibility(View.GONE);
        clarity.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(GONE);
        startButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }
}
