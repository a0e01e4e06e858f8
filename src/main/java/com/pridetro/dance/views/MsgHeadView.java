/*
 * Header for a message list with four entries (fans, comments, likes and gifts, notifications),
 * each a clickable row with an icon and a count badge. The constructor inflates the layout, caches
 * the child views, then may swap the icons for a themed set based on the shared init config.
 * Callers push counts through the four count setters, which also show or hide each badge, and
 * attach row click handlers through chainable setters.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pridetro.dance.R;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.domain.home.InitDomain;

/**
 * 消息列表头部View
 */
public class MsgHeadView extends ConstraintLayout {

    /**
     * The four row containers receive the click listeners. Each row also has a count badge
     * TextView and an icon ImageView, and findView looks all of them up once.
     */
    private RelativeLayout mRlMyFansBox;
    private RelativeLayout mRlCommentBox;
    private RelativeLayout mRlLikeAndGiftBox;
    private RelativeLayout mRlNotifyMsgBox;
    private TextView mTvMyFansCount;
    private TextView mTvCommentCount;
    private TextView mTvLikeAndGiftCount;
    private TextView mTvNotifyMsgCount;
    private ImageView mIvMyFans;
    private ImageView mIvComment;
    private ImageView mIvLikeAndGift;
    private ImageView mIvNotifyMsg;


    public MsgHeadView(Context context) {
        this(context, null);
    }

    public MsgHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first because findView looks up children of the inflated layout.
        // initImage then writes into the icon views that findView has just filled.
        inflate(context, R.layout.view_msg_head, this);
        findView();
        initImage();
    }

    private void findView() {
        mRlMyFansBox = findViewById(R.id.rl_my_fans);
        mRlCommentBox = findViewById(R.id.rl_comment);
        mRlLikeAndGiftBox = findViewById(R.id.rl_like_and_gift);
        mRlNotifyMsgBox = findViewById(R.id.rl_notify_msg);
        mTvMyFansCount = findViewById(R.id.tv_my_fans_count);
        mTvCommentCount = findViewById(R.id.tv_comment_count);
        mTvLikeAndGiftCount = findViewById(R.id.tv_like_and_gift_count);
        mTvNotifyMsgCount = findViewById(R.id.tv_notify_msg_count);
        mIvMyFans = findViewById(R.id.iv_fans);
        mIvComment = findViewById(R.id.iv_comment);
        mIvLikeAndGift = findViewById(R.id.iv_like_and_gift);
        mIvNotifyMsg = findViewById(R.id.iv_notify_msg);
    }

    /**
     * Swaps the four icons for the new-year set only when the shared init config exists and its
     * flag equals 1. Otherwise, or if anything throws, the layout's own images stay.
     */
    private void initImage() {
        try {
            InitDomain init = Config.getInit();
            if (init != null) {
                if (init.getShoudShowNewYearTheme() == 1) {
                    /**
                     * 新年主题设置特殊图
                     */
                    mIvMyFans.setImageDrawable(getCompatDrawable(R.drawable.img_msg_my_fans_year));
                    mIvComment.setImageDrawable(getCompatDrawable(R.drawable.img_msg_comment_year));
                    mIvLikeAndGift.setImageDrawable(getCompatDrawable(R.drawable.img_msg_like_and_gift_year));
                    mIvNotifyMsg.setImageDrawable(getCompatDrawable(R.drawable.img_msg_notify_msg_year));
                }
            }
        } catch (Exception ignored) {

        }


    }

    /**
     * The text is set even when the badge is hidden. The badge shows only for counts above zero,
     * so 0 or a negative count hides it while 3 shows "3". The other three count setters follow
     * the same rule.
     */
    public void setFansCount(int fansCount) {
        mTvMyFansCount.setText(String.valueOf(fansCount));
        if (fansCount > 0) {
            mTvMyFansCount.setVisibility(View.VISIBLE);
        } else {
            mTvMyFansCount.setVisibility(View.GONE);
        }
    }

    public void setCommentCount(int commentCount) {
        mTvCommentCount.setText(String.valueOf(commentCount));
        if (commentCount > 0) {
            mTvCommentCount.setVisibility(View.VISIBLE);
        } else {
            mTvCommentCount.setVisibility(View.GONE);
        }
    }

    public void setLikeAndGiftCount(int likeAndGiftCount) {
        mTvLikeAndGiftCount.setText(String.valueOf(likeAndGiftCount));
        if (likeAndGiftCount > 0) {
            mTvLikeAndGiftCount.setVisibility(View.VISIBLE);
        } else {
            mTvLikeAndGiftCount.setVisibility(View.GONE);
        }
    }

    public void setNotifyMsgCount(int notifyMsgCount) {
        mTvNotifyMsgCount.setText(String.valueOf(notifyMsgCount));
        if (notifyMsgCount > 0) {
            mTvNotifyMsgCount.setVisibility(View.VISIBLE);
        } else {
            mTvNotifyMsgCount.setVisibility(View.GONE);
        }
    }

    /**
     * The listener goes on the whole row box, not just the icon. Returning this lets the four
     * setters be chained.
     */
    public MsgHeadView setOnFansClickListener(View.OnClickListener listener) {
        mRlMyFansBox.setOnClickListener(listener);
        return this;
    }

    public MsgHeadView setOnCommentClickListener(View.OnClickListener listener) {
        mRlCommentBox.setOnClickListener(listener);
        return this;
    }

    public MsgHeadView setOnLikeAndGiftClickListener(View.OnClickListener listener) {
        mRlLikeAndGiftBox.setOnClickListener(listener);
        return this;
    }

    public MsgHeadView setOnNotifyMsgClickListener(View.OnClickListener listener) {
        mRlNotifyMsgBox.setOnClickListener(listener);
        return this;
    }

    private Drawable getCompatDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

}
