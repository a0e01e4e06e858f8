/*
 * Three fixed teacher slots filled from a list. setData copies up to three entries into the slots
 * in order and empties the rest. Taps on each slot are forwarded to one listener with the slot
 * index added, so the caller learns which slot was tapped along with its status and member id.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pridetro.dance.R;
import com.pridetro.dance.mine.bean.resp.InviteTeacherBean;

import java.util.ArrayList;
import java.util.List;

public class InviteTeacherGroupView extends LinearLayout {
    private Context mContext;

    public InviteTeacherGroupView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext = mContext;
        inflate(mContext, R.layout.view_group_invite_teacher, this);
        findView();
        setClickListener();
    }

    public InviteTeacherGroupView(Context context) {
        this(context, null);
    }

    private InviteTeacherView mItv1;
    private InviteTeacherView mItv2;
    private InviteTeacherView mItv3;

    private Listener mListener;

    private void setClickListener() {
        // Slot indexes 0, 1 and 2 match itv1, itv2 and itv3 in the layout.
        mItv1.setListener(new InviteTeacherView.Listener() {
            @Override
            public void onClick(String status, int memberId) {
                if (null != mListener) {
                    mListener.onClick(status, 0, memberId);
                }
            }
        });

        mItv2.setListener(new InviteTeacherView.Listener() {
            @Override
            public void onClick(String status, int memberId) {
                if (null != mListener) {
                    mListener.onClick(status, 1, memberId);
                }
            }
        });

        mItv3.setListener(new InviteTeacherView.Listener() {
            @Override
            public void onClick(String status, int memberId) {
                if (null != mListener) {
                    mListener.onClick(status, 2, memberId);
                }
            }
        });
    }

    private void findView() {
        mItv1 = findViewById(R.id.itv1);
        mItv2 = findViewById(R.id.itv2);
        mItv3 = findViewById(R.id.itv3);
    }

    /**
     * Private copy of the last non-null list, so later changes to the caller's list do not reach
     * refreshUi.
     */
    private List<InviteTeacherBean> mList = new ArrayList<>();

    public void setData(List<InviteTeacherBean> list) {
        // A null list empties all three slots but leaves mList as it was.
        if (null == list) {
            mItv1.setData(null);
            mItv2.setData(null);
            mItv3.setData(null);
        } else {
            mList.clear();
            mList.addAll(list);
            refreshUi();
        }
    }

    private void refreshUi() {
        // Exceptions raised while filling the slots are caught and dropped; slots already set keep
        // their new data.
        try {
            int size = mList.size();
            // Example: two entries fill the first two slots and clear the third. A list longer
            // than three falls to default and leaves every slot unchanged.
            switch (size) {
                case 0: {
                    mItv1.setData(null);
                    mItv2.setData(null);
                    mItv3.setData(null);
                }
                break;
                case 1: {
                    mItv1.setData(mList.get(0));
                    mItv2.setData(null);
                    mItv3.setData(null);
                }
                break;
                case 2: {
                    mItv1.setData(mList.get(0));
                    mItv2.setData(mList.get(1));
                    mItv3.setData(null);
                }
                break;
                case 3: {
                    mItv1.setData(mList.get(0));
                    mItv2.setData(mList.get(1));
                    mItv3.setData(mList.get(2));
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public interface Listener {
        /**
         * index is the slot position 0 to 2, status is one of the InviteTeacherView constants, and
         * memberId is 0 for empty slots or entries without an id.
         */
        void onClick(String status, int index, int memberId);
    }
}
