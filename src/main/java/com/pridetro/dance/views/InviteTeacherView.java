/*
 * One teacher slot showing one of three states chosen from its data: an invite prompt when empty,
 * a shortened typed name for an entry with member id 0, or a round avatar for an entry with any
 * other member id. setData sets both the visible state and mStatus. A tap anywhere on the view
 * passes that status and the member id to the listener.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pridetro.dance.R;
import com.pridetro.dance.mine.bean.resp.InviteTeacherBean;

public class InviteTeacherView extends ConstraintLayout {
    /**
     * The three values of mStatus; the listener receives one of these strings.
     */
    public static final String NULL = "null";//没有，虚位以待状态
    public static final String VAGUELY = "vaguely";//线下非App用户-输入，邀请状态
    public static final String APP_INNER = "appInner";//App用户-输入或邀请状态

    private Context mContext;

    public InviteTeacherView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext = mContext;
        inflate(mContext, R.layout.view_invite_teacher, this);
        findView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // With no data set the id sent is 0, the same as for a VAGUELY entry, so only
                    // the status tells them apart.
                    int memberId = null == mBean ? 0 : mBean.getMemberId();
                    mListener.onClick(mStatus, memberId);
                }
            }
        });
    }

    public InviteTeacherView(Context context) {
        this(context, null);
    }

    private TextView mTvInvite, mTvTeacherTempName;
    private RelativeLayout mRlInviteBox;
    private ImageView mIvTeacherImg;

    private Listener mListener;

    private void findView() {
        mTvInvite = findViewById(R.id.tv_invite);
        mTvTeacherTempName = findViewById(R.id.tv_teacher_temp_name);
        mRlInviteBox = findViewById(R.id.rl_invite_box);
        mIvTeacherImg = findViewById(R.id.iv_teacher_img);
    }

    /**
     * Starts as NULL, so a tap before setData reports the empty state.
     */
    private String mStatus = NULL;
    private InviteTeacherBean mBean;

    /**
     * 锁定邀请
     */
    public void setData(InviteTeacherBean bean) {
        mBean = bean;
        if (null == bean) {
            mStatus = NULL;
            mIvTeacherImg.setVisibility(View.GONE);
            mRlInviteBox.setVisibility(View.GONE);
            mTvInvite.setVisibility(View.VISIBLE);
        } else {
            int memberId = bean.getMemberId();
            // A member id of 0 selects the name-only state; any other value, negative included,
            // selects the avatar state.
            if (0 == memberId) {
                mStatus = VAGUELY;

                mIvTeacherImg.setVisibility(View.GONE);
                mRlInviteBox.setVisibility(View.VISIBLE);
                mTvInvite.setVisibility(View.GONE);

                // Names longer than three characters are cut to the first three plus "...", e.g.
                // "ABCDE" shows as "ABC...". Length counts UTF-16 units.
                if (bean.getName().length() > 3) {
                    mTvTeacherTempName.setText(bean.getName().substring(0, 3) + "...");
                } else {
                    mTvTeacherTempName.setText(bean.getName());
                }
            } else {
                mStatus = APP_INNER;

                mIvTeacherImg.setVisibility(View.VISIBLE);
                mRlInviteBox.setVisibility(View.GONE);
                mTvInvite.setVisibility(View.GONE);

                // The avatar is cropped to a circle, with default_head shown while it loads.
                RequestOptions indicatorOptions = new RequestOptions().circleCrop();
                Glide.with(mContext).load(bean.getIcon())
                        .apply(indicatorOptions)
                        .placeholder(R.drawable.default_head)
                        .into(mIvTeacherImg);
            }
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public interface Listener {
        void onClick(String status, int memberId);
    }

}
