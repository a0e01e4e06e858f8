// Stand-in for com.zlw.main.recorderlib.RecordManager (ZlwAudioRecorder, not served by any registry):
// the app-wide recorder: configuration, listeners and start / pause / resume / stop.
package com.zlw.main.recorderlib;

import android.app.Application;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

/**
 * Commands go straight to a single RecordHelper on the caller's thread, whereas the recorder
 * library passes them to its RecordService.
 */
public class RecordManager {

    private static volatile RecordManager instance;

    private final RecordHelper helper = new RecordHelper();
    private Application context;
    private RecordConfig currentConfig = new RecordConfig();

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * showLog is ignored in this stub; the recorder library uses it to switch its logging on.
     */
    public void init(Application application, boolean showLog) {
        context = application;
        if (currentConfig.getRecordDir() == null && application != null) {
            currentConfig.setRecordDir(application.getFilesDir().getAbsolutePath() + "/Record/");
        }
    }

    public void changeFormat(RecordConfig.RecordFormat recordFormat) {
        currentConfig.setFormat(recordFormat);
    }

    public RecordConfig changeRecordConfig(RecordConfig recordConfig) {
        currentConfig = recordConfig;
        return currentConfig;
    }

    public RecordConfig getRecordConfig() {
        return currentConfig;
    }

    public void changeRecordDir(String recordDir) {
        currentConfig.setRecordDir(recordDir);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        helper.setRecordStateListener(listener);
    }

    public void setRecordResultListener(RecordResultListener listener) {
        helper.setRecordResultListener(listener);
    }

    public void start() {
        helper.start(currentConfig);
    }

    public void pause() {
        helper.pause();
    }

    public void resume() {
        helper.resume();
    }

    public void stop() {
        helper.stop();
    }

    public RecordHelper.RecordState getState() {
        return helper.getState();
    }
}
