/*
 * Builds a two-button alert with title and content, configured through chained setters that write
 * straight into the inflated views. The constructor inflates the layout and finds the views, so
 * every setter can run right after construction; setLeft and setRight decide whether a tap merely
 * dismisses the dialog or hands the dialog to a caller's listener.
 */
package com.pridetro.dance.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pridetro.dance.R;

public class CommonAlertDialog5 extends Dialog {
    private CharSequence mTitleStr = "";
    private CharSequence mContentStr = "";
    private CharSequence mLeftStr = "";
    private CharSequence mRightStr = "";

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvLeft;
    private TextView mTvRight;
    private OnClickListener mCancelClickListener;
    private OnClickListener mFinishClickListener;
    private int mContentTextViewGravity = Gravity.CENTER;

    public CommonAlertDialog5(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        View view = View.inflate(context, R.layout.dialog_common4, null);
        setContentView(view);

        // Lightens the background dim to 0.1 and asks for the dialog to span the full window
        // width.
        Window window = getWindow();
        window.getAttributes().dimAmount = 0.1f;
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

        mTvTitle = view.findViewById(R.id.tv_title);
        mTvContent = view.findViewById(com.aldelin.framework.R.id.tv_content);
        mTvLeft = view.findViewById(R.id.tv_left);
        mTvRight = view.findViewById(R.id.tv_right);

        if (!TextUtils.isEmpty(mLeftStr)) {
            mTvLeft.setText(mLeftStr);
        }
        if (!TextUtils.isEmpty(mRightStr)) {
            mTvRight.setText(mRightStr);
        }
    }

    /**
     * Writes into the layout's own title view rather than the window title that Dialog.setTitle
     * controls, and returns this for chaining.
     */
    public CommonAlertDialog5 setTitle2(CharSequence titlestr) {
        mTitleStr = titlestr;
        mTvTitle.setText(mTitleStr);

        return this;
    }

    public CommonAlertDialog5 setContent(CharSequence content) {
        mContentStr = content;
        mTvContent.setText(mContentStr);

        return this;
    }

    /**
     * With a null listener the left button just dismisses; otherwise the listener receives this
     * dialog and nothing dismisses it automatically, so the listener must call dismiss itself if
     * the dialog should close. Until this is called the left button has no handler from this
     * class.
     */
    public CommonAlertDialog5 setLeft(CharSequence leftText, OnClickListener clickListener) {
        mLeftStr = leftText;
        mCancelClickListener = clickListener;

        mTvLeft.setText(mLeftStr);
        if (mCancelClickListener == null) {
            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCancelClickListener.onClick(CommonAlertDialog5.this);
                }
            });
        }

        return this;
    }

    /**
     * Same rules as setLeft for the right button: null means dismiss-only, and a listener must
     * dismiss on its own.
     */
    public CommonAlertDialog5 setRight(CharSequence rightText, OnClickListener clickListener) {
        mRightStr = rightText;
        mFinishClickListener = clickListener;

        mTvRight.setText(mRightStr);
        if (mFinishClickListener == null) {
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFinishClickListener.onClick(CommonAlertDialog5.this);
                }
            });
        }

        return this;
    }

    /**
     * Takes android.view.Gravity flags, for example Gravity.START to left-align long content.
     */
    public CommonAlertDialog5 setContentTextViewGravity(int gravity) {
        this.mContentTextViewGravity = gravity;
        mTvContent.setGravity(mContentTextViewGravity);
        return this;
    }

    /**
     * Receives the dialog itself, so a handler can dismiss it.
     */
    public interface OnClickListener {
        void onClick(Dialog dialog);
    }
}
