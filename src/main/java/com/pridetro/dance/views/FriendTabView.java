/*
 * Three-tab header in which each tab is a box holding a count text and a title text. Selecting a
 * tab marks its box, count and title as selected and clears the other two, so state-list resources
 * in the layout can style the active tab. It then reports the tab index to an optional listener.
 * Tabs change through a tap on a box or through setCurrentItem, and the three counts are set
 * separately.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridetro.dance.R;

/**
 * 好友tab
 */
public class FriendTabView extends LinearLayout {
    private LinearLayout mLlMutualFriendBox, mLlMyFocusBox, mLlMyFansBox;
    private TextView mTvMutualFriendCount, mTvMyFocusCount, mTvMyFansCount;
    private TextView mTvMutualFriendCountTitle, mTvMyFocusCountTitle, mTvMyFansCountTitle;

    public FriendTabView(Context context) {
        this(context, null);
    }

    public FriendTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_friend_tab, this);
        findView();
        setClickListener();

        // Selects tab 0 during construction. No listener can be set yet, so this first selection
        // is never reported.
        mLlMutualFriendBox.performClick();
    }

    private void findView() {
        mLlMutualFriendBox = findViewById(R.id.ll_mutual_friend_box);
        mLlMyFocusBox = findViewById(R.id.ll_my_focus_box);
        mLlMyFansBox = findViewById(R.id.ll_my_fans_box);

        mTvMutualFriendCount = findViewById(R.id.tv_mutual_friend_count);
        mTvMyFocusCount = findViewById(R.id.tv_my_focus_count);
        mTvMyFansCount = findViewById(R.id.tv_my_fans_count);

        mTvMutualFriendCountTitle = findViewById(R.id.tv_mutual_friend_count_title);
        mTvMyFocusCountTitle = findViewById(R.id.tv_my_focus_count_title);
        mTvMyFansCountTitle = findViewById(R.id.tv_my_fans_count_title);
    }

    private void setClickListener() {
        mLlMutualFriendBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedByPosition(0);
            }
        });
        mLlMyFocusBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedByPosition(1);
            }
        });
        mLlMyFansBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedByPosition(2);
            }
        });
    }

    /**
     * Positions 0, 1 and 2 map to the three boxes in layout order. Any other value changes no
     * selection state but is still passed to the listener.
     */
    private void selectedByPosition(int position) {
        switch (position) {
            case 0: {
                mLlMutualFriendBox.setSelected(true);
                mLlMyFocusBox.setSelected(false);
                mLlMyFansBox.setSelected(false);

                mTvMutualFriendCount.setSelected(true);
                mTvMyFocusCount.setSelected(false);
                mTvMyFansCount.setSelected(false);

                mTvMutualFriendCountTitle.setSelected(true);
                mTvMyFocusCountTitle.setSelected(false);
                mTvMyFansCountTitle.setSelected(false);
            }
            break;
            case 1: {
                mLlMutualFriendBox.setSelected(false);
                mLlMyFocusBox.setSelected(true);
                mLlMyFansBox.setSelected(false);

                mTvMutualFriendCount.setSelected(false);
                mTvMyFocusCount.setSelected(true);
                mTvMyFansCount.setSelected(false);

                mTvMutualFriendCountTitle.setSelected(false);
                mTvMyFocusCountTitle.setSelected(true);
                mTvMyFansCountTitle.setSelected(false);
            }
            break;
            case 2: {
                mLlMutualFriendBox.setSelected(false);
                mLlMyFocusBox.setSelected(false);
                mLlMyFansBox.setSelected(true);

                mTvMutualFriendCount.setSelected(false);
                mTvMyFocusCount.setSelected(false);
                mTvMyFansCount.setSelected(true);

                mTvMutualFriendCountTitle.setSelected(false);
                mTvMyFocusCountTitle.setSelected(false);
                mTvMyFansCountTitle.setSelected(true);
            }
            break;
        }

        // Fires on every selection, including a repeat tap on the current tab and calls from
        // setCurrentItem, not only on a changed selection.
        if (null != mOnSelectedListener) {
            mOnSelectedListener.onSelected(position);
        }
    }

    /**
     * The count is shown as plain decimal text, e.g. 12 becomes "12"; negative values are shown as
     * given.
     */
    public void setMutualFriendCount(int count) {
        mTvMutualFriendCount.setText(String.valueOf(count));
    }

    public void setFocusCount(int count) {
        mTvMyFocusCount.setText(String.valueOf(count));
    }

    public void setFansCount(int count) {
        mTvMyFansCount.setText(String.valueOf(count));
    }

    /**
     * Takes the same path as a tap, so the listener is notified.
     */
    public void setCurrentItem(int position) {
        selectedByPosition(position);
    }

    private OnSelectedListener mOnSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.mOnSelectedListener = onSelectedListener;
    }

    /**
     * Receives the index passed to selectedByPosition, normally 0 to 2.
     */
    public interface OnSelectedListener {
        void onSelected(int position);
    }
}
