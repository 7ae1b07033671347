package com.valrotia.camera;

import org.opencv.core.Mat;

/**
 * Receives each camera preview frame as a three-channel BGR Mat.
 */
public interface CameraPreviewListener {
    void onPreviewFrame(Mat mat);
}
