/*
 * Compound view showing a live course's state as an icon and a text label, both set by
 * setLiveStatus.
 */
package com.pridetro.dance.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.pridetro.dance.R;

public class LiveStatusView extends ConstraintLayout {

    private final ImageView mIvImg;
    private final TextView mTvStatus;
    private int mLiveStatus;

    public LiveStatusView(Context context) {
        this(context, null);
    }

    public LiveStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Attaches the layout into this view, so the findViewById calls below only work after this
        // line.
        inflate(context, R.layout.view_live_status, this);

        mIvImg = findViewById(R.id.iv_img);
        mTvStatus = findViewById(R.id.tv_status);
    }

    /**
     * @param liveStatus 0:未开播，1:直播中，2:已结束
     * @param reserved   1:已预约
     */
    public void setLiveStatus(int liveStatus, int reserved) {
        mLiveStatus = liveStatus;
        switch (liveStatus) {
            case 0:
                Glide.with(getContext()).load(R.drawable.img_live_bookable).into(mIvImg);

                // The reserved flag matters only before the broadcast starts; any value other than
                // 1 shows the bookable label.
                if (reserved == 1) {
                    mTvStatus.setText("已预约");
                } else {
                    mTvStatus.setText("可预约");
                }
                break;
            case 1:
                mTvStatus.setText("直播中");
                Glide.with(getContext()).load(R.drawable.img_liveing).into(mIvImg);
                break;
            case 2:
                mTvStatus.setText("已结束");
                Glide.with(getContext()).load(R.drawable.img_live_bookable).into(mIvImg);
                break;
            // Unknown statuses clear the label but keep the bookable icon, which cases 0 and 2
            // also use; only 1 shows the live icon.
            default:
                mTvStatus.setText("");
                Glide.with(getContext()).load(R.drawable.img_live_bookable).into(mIvImg);
                break;
        }
    }

    /**
     * Returns the last value given to setLiveStatus, unknown values included, or 0 before the
     * first call.
     */
    public int getLiveStatus() {
        return mLiveStatus;
    }
}
