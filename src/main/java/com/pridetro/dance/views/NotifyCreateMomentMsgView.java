/*
 * Small thumbnail for a newly created moment. setData picks what to load into the single image
 * view from the moment's type and toggles a play icon for video. Images load through Glide, bound
 * to the application context, and picture and video covers get 6 dp rounded corners.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.aldelin.framework.utils.SizeUtils;
import com.pridetro.dance.R;
import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.business.gilde.RoundCenterCropTransform;
import com.pridetro.dance.index.bean.resp.MomentBean;

/**
 * 创建动态完成 通知消息View
 */
public class NotifyCreateMomentMsgView extends ConstraintLayout {

    private final ImageView mIvImg;
    private final ImageView mIvPlay;

    public NotifyCreateMomentMsgView(@NonNull Context context) {
        this(context, null);
    }

    public NotifyCreateMomentMsgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.notify_create_moment_msg, this);
        mIvImg = findViewById(R.id.iv_notify_create_moment_msg);
        mIvPlay = findViewById(R.id.iv_play);

    }

    /**
     * A null moment returns at once and leaves the current image as is. A type other than 1, 2 or
     * 3 falls through the switch and also changes nothing.
     */
    public void setData(MomentBean domain) {
        if (domain == null) {
            return;
        }

        switch (domain.getType()) {
            case 1://文本
                mIvPlay.setVisibility(GONE);
                // Text moments have no media of their own, so a fixed local icon is shown.
                Glide.with(MyApplication.getInstance()).load(R.drawable.img_chat_message_moment_text_icon).into(mIvImg);
                break;
            case 2://图片
                mIvPlay.setVisibility(GONE);
                // The corner radius is 6 dp converted to pixels, applied to all four corners after
                // a center crop.
                RequestOptions imgInfoOption = new RequestOptions().transform(new RoundCenterCropTransform(SizeUtils.dp2px(getContext(), 6), RoundCenterCropTransform.CornerType.ALL));
                Glide.with(MyApplication.getInstance()).load(domain.getImage().getFileUrl()).apply(imgInfoOption).into(mIvImg);
                break;
            case 3://视频
                // Only video shows the play overlay. The other cases hide it so it does not carry
                // over from an earlier video.
                mIvPlay.setVisibility(VISIBLE);
                RequestOptions videoInfoOption = new RequestOptions().transform(new RoundCenterCropTransform(SizeUtils.dp2px(getContext(), 6), RoundCenterCropTransform.CornerType.ALL));
                Glide.with(MyApplication.getInstance()).load(domain.getVideo().getVideoCoverUrl()).apply(videoInfoOption).into(mIvImg);
                break;
        }
    }
}
