/*
 * VideoView that is square by default, using the width the parent offers for both sides, and
 * switches to a fixed size once setMeasure has given two positive values.
 */
package com.pridetro.dance.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    private int width;
    private int height;
    private Context mContext;

    final int defaultHeight = 200 ;

    public CustomVideoView(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取大小
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width spec of 1080 px gives 1080 by 1080, whatever height the parent
        // offered.
        int height = width ;

        // Both stored values must be positive, so setMeasure(0, 0), or a zero on either side,
        // falls back to the square size.
        if (this.width > 0 && this.height > 0) {
            width = this.width;
            height = this.height;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * The new size applies at the next measure pass, and nothing here requests a new layout.
     */
    public void setMeasure(int width, int height) {
        this.width = width;
        this.height = height;

    }

}
