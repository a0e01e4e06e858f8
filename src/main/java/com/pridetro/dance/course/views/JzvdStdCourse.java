/*
 * Extends the JzvdStd video player to forward playback events and button clicks to two optional
 * listeners. Progress, playing and auto-complete events first run the base behaviour and are then
 * passed to the JzvdStateListener; the back button does the same with OnClickFullScreenListener.
 * The fullscreen button does not call the base method, so the screen switch happens only if the
 * listener performs it. Either listener may be null, in which case the event is handled by the
 * base class alone.
 */
package com.pridetro.dance.course.views;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.listener.JzvdStateListener;

public class JzvdStdCourse extends JzvdStd {

    private JzvdStateListener mJzvdStateListener;
    private OnClickFullScreenListener mOnClickFullScreenListener;

    public JzvdStdCourse(Context context) {
        super(context);
    }

    public JzvdStdCourse(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        // The base update runs first so the player's own controls reflect the progress before the
        // listener is told.
        super.onProgress(progress, position, duration);

        if(mJzvdStateListener != null){
            mJzvdStateListener.onProgress(progress, position, duration);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if(mJzvdStateListener != null){
            mJzvdStateListener.onStatePlaying();
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        Logger.e("LHF","onScreenStateChanged = " + screenState);
        super.onScreenStateChanged(screenState);
    }

    @Override
    protected void clickBack() {
        super.clickBack();
        if (mOnClickFullScreenListener != null) {
            mOnClickFullScreenListener.onClickBack();
        }
    }

    @Override
    protected void clickFullscreen() {
        Logger.e("LHF","onScreenStateChanged 1 = " + this.screen);
        Logger.e("LHF","onScreenStateChanged 2 = " + this.screen);
        // Because super.clickFullscreen is not called, a null listener means a fullscreen click
        // has no effect beyond the log lines.
        if (mOnClickFullScreenListener != null) {
            mOnClickFullScreenListener.onClickFullScreen();
        }
    }

    /**
     * Hides the inherited progressBar view; nothing else about the screen state changes here.
     */
    public void backScreen(){
        progressBar.setVisibility(GONE);
    }

    public void setJzvdStateListener(JzvdStateListener jzvdStateListener) {
        this.mJzvdStateListener = jzvdStateListener;
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if(mJzvdStateListener != null){
            mJzvdStateListener.onStateAutoComplete();
        }
    }

    public interface OnClickFullScreenListener{
        void onClickFullScreen();
        void onClickBack();
    }

    public void setOnClickFullScreenListener(OnClickFullScreenListener listener) {
        this.mOnClickFullScreenListener = listener;
    }

}
