package com.aldelin.framework.listener;

/**
 * Receives the local path of a taken or picked picture and the request code it was started with.
 */
public interface CameraCallback {
    void onCameraCallback(String imgPath, int reqCode);
}
