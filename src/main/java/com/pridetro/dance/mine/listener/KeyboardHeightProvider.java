package com.pridetro.dance.mine.listener;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard's height without changing the activity's own soft-input mode: an
 * invisible, zero-width, full-height popup that resizes with the keyboard is laid over the
 * activity, and every change of its visible height is reported (0 when the keyboard closes) to
 * the observer together with the current orientation.
 * start() must run after the activity's window is attached (e.g. from a view.post()).
 */
public class KeyboardHeightProvider extends PopupWindow {

    private final Activity mActivity;
    private final View mPopupView;
    private final View mParentView;
    private KeyboardHeightObserver mObserver;
    private int mLastHeight = -1;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            handleOnGlobalLayout();
        }
    };

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        mActivity = activity;
        LinearLayout popupView = new LinearLayout(activity);
        popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPopupView = popupView;
        setContentView(popupView);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(false);
        setFocusable(false);

        mParentView = activity.findViewById(android.R.id.content);
        mPopupView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    /**
     * Shows the invisible popup so measuring starts. Does nothing when it is already showing or
     * the activity's window is not attached yet.
     */
    public void start() {
        if (!isShowing() && mParentView != null && mParentView.getWindowToken() != null
                && !mActivity.isFinishing()) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(mParentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Stops measuring and removes the popup; the observer is dropped.
     */
    public void close() {
        mObserver = null;
        mPopupView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Null stops reports (e.g. while paused) without stopping the measuring.
     */
    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        mObserver = observer;
    }

    private void handleOnGlobalLayout() {
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        Rect rect = new Rect();
        mPopupView.getWindowVisibleDisplayFrame(rect);
        // The popup is resized by the keyboard, so what is hidden below its visible frame is the
        // keyboard (e.g. screen 2000, visible bottom 1300 → keyboard 700).
        int keyboardHeight = Math.max(0, screenSize.y - rect.bottom);
        if (keyboardHeight == mLastHeight) {
            return;
        }
        mLastHeight = keyboardHeight;
        if (mObserver != null) {
            mObserver.onKeyboardHeightChanged(keyboardHeight, getScreenOrientation());
        }
    }

    private int getScreenOrientation() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }
}
