// Stand-in for com.zlw.main.recorderlib.recorder.RecordHelper (ZlwAudioRecorder, not served by any registry):
// records from the microphone with MediaRecorder into a new file in the record dir, with pause/resume, and
// hands the file to the result listener when stopped.
package com.zlw.main.recorderlib.recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordHelper {

    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile RecordState state = RecordState.IDLE;
    private MediaRecorder recorder;
    private File resultFile;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;

    public RecordState getState() {
        return state;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void start(RecordConfig config) {
        if (state != RecordState.IDLE && state != RecordState.STOP) {
            notifyError("State error: recording can only start from IDLE, now " + state);
            return;
        }
        String dir = config.getRecordDir();
        if (dir == null) {
            notifyError("No record directory set");
            return;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            notifyError("Cannot create " + dir);
            return;
        }
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.US).format(new Date())
                + config.getFormat().getExtension();
        resultFile = new File(folder, name);
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setAudioChannels(1);
            r.setAudioSamplingRate(config.getSampleRate());
            r.setAudioEncodingBitRate(config.getSampleRate() * config.getBitsPerSample() / 4);
            r.setOutputFile(resultFile.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            notifyError("Recorder could not start: " + e.getMessage());
            return;
        }
        recorder = r;
        changeState(RecordState.RECORDING);
    }

    public void pause() {
        if (state != RecordState.RECORDING || recorder == null) {
            notifyError("State error: can only pause while RECORDING, now " + state);
            return;
        }
        recorder.pause();
        changeState(RecordState.PAUSE);
    }

    public void resume() {
        if (state != RecordState.PAUSE || recorder == null) {
            notifyError("State error: can only resume while PAUSE, now " + state);
            return;
        }
        recorder.resume();
        changeState(RecordState.RECORDING);
    }

    public void stop() {
        if (state == RecordState.IDLE || recorder == null) {
            return;
        }
        MediaRecorder r = recorder;
        recorder = null;
        boolean ok = true;
        try {
            r.stop();
        } catch (RuntimeException e) {
            ok = false; // stopped before any data was written
        } finally {
            r.release();
        }
        changeState(RecordState.STOP);
        final File file = resultFile;
        if (ok && file != null && file.exists()) {
            changeState(RecordState.FINISH);
            if (resultListener != null) {
                mainHandler.post(() -> resultListener.onResult(file));
            }
        } else {
            notifyError("The recording is empty");
        }
        changeState(RecordState.IDLE);
    }

    private void changeState(final RecordState newState) {
        state = newState;
        if (stateListener != null) {
            final RecordStateListener l = stateListener;
            mainHandler.post(() -> l.onStateChange(newState));
        }
    }

    private void notifyError(final String error) {
        if (stateListener != null) {
            final RecordStateListener l = stateListener;
            mainHandler.post(() -> l.onError(error));
        }
    }
}
