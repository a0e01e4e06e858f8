/*
 * Records a voice clip while the button is held, driven by touch events. ACTION_DOWN runs
 * startRecording, which sets up mRecorder to write a new mFile under cache/audio and sets
 * mRecording. ACTION_MOVE only updates mWantCancel and the label. ACTION_UP or ACTION_CANCEL runs
 * stopRecording, which stops and releases the recorder, then passes the file to the listener or
 * deletes it. mRecording guards stopRecording, so an UP after a failed start only resets the
 * label.
 */
package com.pridetro.dance.comm.util.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.aldelin.framework.utils.Logger;

import java.io.File;

/**
 * Hold-to-talk button: pressing starts recording a voice message (AAC in an .m4a file in the app
 * cache), releasing finishes it and reports its length and path. Sliding the finger up out of the
 * button and releasing cancels; recordings shorter than one second are discarded.
 */
public class AudioRecorderButton extends AppCompatButton {

    /**
     * onRecording fires once the recorder has started; onFinish fires only for a clip that is
     * kept, with its length floored to whole seconds.
     */
    public interface AudioFinishRecorderListener {
        void onFinish(int seconds, String audioFilePath);

        void onRecording();
    }

    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_WANT_CANCEL = "松开手指，取消发送";
    /**
     * In pixels, like MotionEvent coordinates, so the finger must rise more than 50 above the
     * button's top edge.
     */
    private static final int CANCEL_DISTANCE_Y = 50;

    private AudioFinishRecorderListener mListener;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private boolean mRecording;
    private boolean mWantCancel;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mWantCancel = false;
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRecording) {
                    // Leaving the button sideways also arms cancelling, and moving back inside
                    // disarms it, so only the state at the last move before release counts.
                    mWantCancel = event.getY() < -CANCEL_DISTANCE_Y || event.getX() < 0 || event.getX() > getWidth();
                    setText(mWantCancel ? TEXT_WANT_CANCEL : TEXT_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                stopRecording(mWantCancel);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecording(true);
                break;
        }
        // Returning true keeps this view the target for the whole gesture, so MOVE and UP still
        // arrive after the finger leaves it.
        super.onTouchEvent(event);
        return true;
    }

    private void startRecording() {
        File dir = new File(getContext().getCacheDir(), "audio");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        mFile = new File(dir, System.currentTimeMillis() + ".m4a");
        try {
            mRecorder = new MediaRecorder();
            // MediaRecorder requires this order: source, output format, then encoder and file, and
            // prepare before start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            mRecording = true;
            setText(TEXT_RECORDING);
            if (mListener != null) {
                mListener.onRecording();
            }
        } catch (Exception e) {
            // On failure mRecording stays false and any partial file is removed, so the following
            // UP does nothing but reset the label.
            Logger.e("AudioRecorderButton", "record start failed: " + e.getMessage());
            releaseRecorder();
            deleteFile();
        }
    }

    private void stopRecording(boolean cancel) {
        setText(TEXT_NORMAL);
        if (!mRecording) {
            return;
        }
        mRecording = false;
        // Integer division floors the length: 1999 ms gives 1 and the clip is kept, while 999 ms
        // gives 0 and it is discarded below.
        int seconds = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
        boolean stopped = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing usable was recorded
            stopped = false;
        }
        // Released before either outcome, so the microphone is freed whether the clip is kept or
        // deleted.
        releaseRecorder();
        if (cancel || !stopped || seconds < 1) {
            deleteFile();
            return;
        }
        if (mListener != null) {
            mListener.onFinish(seconds, mFile.getAbsolutePath());
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void deleteFile() {
        if (mFile != null && mFile.exists()) {
            mFile.delete();
        }
        mFile = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRecording) {
            stopRecording(true);
        }
    }
}
