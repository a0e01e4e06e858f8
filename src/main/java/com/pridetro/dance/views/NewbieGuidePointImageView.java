/*
 * Image view that starts a looping diagonal nudge animation as soon as it is constructed.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

public class NewbieGuidePointImageView extends AppCompatImageView {

    public NewbieGuidePointImageView(Context context) {
        this(context, null);
    }

    public NewbieGuidePointImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The offsets are fractions of the view's own size: it moves 20% of its width right and
        // 20% of its height down, so a 50 px square shifts 10 px each way.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.2f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.2f);
        translateAnimation.setDuration(500);
        // INFINITE with REVERSE makes it go out and back, taking 500 ms per leg.
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        startAnimation(translateAnimation);
    }

}
