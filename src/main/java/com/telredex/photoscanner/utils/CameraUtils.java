package com.telredex.photoscanner.utils;

import android.hardware.Camera;

public class CameraUtils {

    /**
     * Opens the camera of the given index. The caller releases it.
     */
    public static Camera getInstance(int cameraId) {
        return Camera.open(cameraId);
    }
}
