// Stand-in for com.zlw.main.recorderlib.recorder.RecordHelper (ZlwAudioRecorder, not served by any registry):
// reads the microphone's PCM with AudioRecord on a thread of its own into a new file in the record dir (the
// samples as read, not encoded), with pause/resume, and hands the file to the result listener when stopped.
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Only state and result listeners exist here, and no sound level or FFT data is reported while
 * recording, unlike the recorder library's helper.
 */
public class RecordHelper {

    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile RecordState state = RecordState.IDLE;
    private AudioRecord recorder;
    private Thread reader;
    private volatile boolean written;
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
        int bufferSize = AudioRecord.getMinBufferSize(config.getSampleRate(), AudioFormat.CHANNEL_IN_MONO, config.getEncodingConfig());
        AudioRecord r;
        FileOutputStream out;
        try {
            r = new AudioRecord(MediaRecorder.AudioSource.MIC, config.getSampleRate(), AudioFormat.CHANNEL_IN_MONO,
                    config.getEncodingConfig(), Math.max(bufferSize, 1024));
            r.startRecording();
            out = new FileOutputStream(resultFile);
        } catch (IOException | RuntimeException e) {
            notifyError("Recorder could not start: " + e.getMessage());
            return;
        }
        recorder = r;
        written = false;
        changeState(RecordState.RECORDING);
        final byte[] buffer = new byte[Math.max(bufferSize, 1024)];
        reader = new Thread(() -> {
            try (FileOutputStream file = out) {
                while (state == RecordState.RECORDING || state == RecordState.PAUSE) {
                    if (state == RecordState.PAUSE) {
                        Thread.sleep(20);
                        continue;
                    }
                    int n = r.read(buffer, 0, buffer.length);
                    if (n > 0) {
                        file.write(buffer, 0, n);
                        written = true;
                    }
                    Thread.sleep(20);
                }
            } catch (IOException | InterruptedException e) {
                notifyError("Recording failed: " + e.getMessage());
            }
        }, "record");
        reader.start();
    }

    public void pause() {
        if (state != RecordState.RECORDING || recorder == null) {
            notifyError("State error: can only pause while RECORDING, now " + state);
            return;
        }
        changeState(RecordState.PAUSE);
    }

    public void resume() {
        if (state != RecordState.PAUSE || recorder == null) {
            notifyError("State error: can only resume while PAUSE, now " + state);
            return;
        }
        changeState(RecordState.RECORDING);
    }

    public void stop() {
        if (state == RecordState.IDLE || recorder == null) {
            return;
        }
        AudioRecord r = recorder;
        recorder = null;
        changeState(RecordState.STOP);
        try {
            reader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        r.stop();
        r.release();
        final File file = resultFile;
        if (written && file != null && file.exists()) {
            changeState(RecordState.FINISH);
            if (resultListener != null) {
                final RecordResultListener l = resultListener;
                mainHandler.post(() -> l.onResult(file));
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
