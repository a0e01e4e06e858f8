package com.pridetro.dance.ui.widget.videoplay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Controller overlay for the course player: shows the course cover image over the video area
 * until playback draws over it.
 */
public class MyTxVideoPlayerController extends FrameLayout {

    private final ImageView mImage;

    public MyTxVideoPlayerController(Context context) {
        this(context, null);
    }

    public MyTxVideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads the cover from a url (or local path); a null url clears it.
     */
    public void setImage(String imageUrl) {
        if (imageUrl == null) {
            Glide.with(mImage).clear(mImage);
            mImage.setImageDrawable(null);
            return;
        }
        Glide.with(mImage).load(imageUrl).into(mImage);
    }
}
