/*
 * Player base that forwards playing, pause, auto-complete and progress events to an optional
 * JzvdStateListener. Each override runs the parent's handling first and then notifies the listener
 * if one is set, so the listener sees the state after the parent's UI update.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

import com.pridetro.dance.listener.JzvdStateListener;

//简易播放器-支持设置JzvdStateListener 监听器
public class JzvdStdDefault extends JzvdStd {

    /**
     * Protected so subclasses can notify it directly when they skip these overrides.
     */
    protected JzvdStateListener mJzvdStateListener;

    public JzvdStdDefault(Context context) {
        super(context);
    }

    public JzvdStdDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (mJzvdStateListener != null) {
            mJzvdStateListener.onProgress(progress, position, duration);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mJzvdStateListener != null) {
            mJzvdStateListener.onStatePlaying();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (mJzvdStateListener != null) {
            mJzvdStateListener.onStateAutoComplete();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (mJzvdStateListener != null) {
            mJzvdStateListener.onPause();
        }
    }

    /**
     * Passing null stops all forwarding.
     */
    public void setJzvdStateListener(JzvdStateListener jzvdStateListener) {
        mJzvdStateListener = jzvdStateListener;
    }
}
