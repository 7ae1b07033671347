package com.valrotia.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.opencv.core.Mat;

import java.io.IOException;

/**
 * Shows the device camera's preview and hands each preview frame (NV21) on to the listener as a
 * Mat of height rows, width columns and three channels in BGR order.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final CameraPreviewListener listener;
    private Camera camera;
    private final int frameWidth;
    private final int frameHeight;

    public CameraPreviewView(Context context, int width, int height, CameraPreviewListener listener) {
        super(context);
        this.listener = listener;
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        // The device may give another size than the one asked for: frames are read at this one.
        Camera.Size size = camera.getParameters().getPreviewSize();
        frameWidth = size.width;
        frameHeight = size.height;
        camera.setPreviewCallback(this);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        listener.onPreviewFrame(new Mat(frameHeight, frameWidth, nv21ToBgr(data, frameWidth, frameHeight)));
    }

    // NV21: a full-size Y plane, then V and U interleaved for each 2x2 block of pixels.
    static byte[] nv21ToBgr(byte[] nv21, int width, int height) {
        byte[] bgr = new byte[width * height * 3];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int y = nv21[row * width + col] & 0xff;
                int uv = width * height + (row / 2) * width + (col & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int i = (row * width + col) * 3;
                bgr[i] = clamp(y + 1.772 * u);
                bgr[i + 1] = clamp(y - 0.344 * u - 0.714 * v);
                bgr[i + 2] = clamp(y + 1.402 * v);
            }
        }
        return bgr;
    }

    private static byte clamp(double value) {
        return (byte) Math.max(0, Math.min(255, Math.round(value)));
    }

    // Stops the preview and releases the camera for other apps.
    public void stop() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
