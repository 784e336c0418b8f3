/*
 * Shows a live camera preview on a SurfaceView and ties the camera's lifetime to the surface's.
 * surfaceCreated opens the camera and starts the preview, surfaceDestroyed stops and releases it,
 * and surfaceChanged does nothing. The camera field carries the open camera between the two
 * callbacks, so surfaceDestroyed relies on surfaceCreated having run first.
 */
package com.prisania.mobilebank.android.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraSurfacePreview extends SurfaceView implements
        SurfaceHolder.Callback {

    /** The camera opened while the surface exists. */
    private Camera camera;

    public CameraSurfacePreview(Context context) {
        super(context);
    }

    public CameraSurfacePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraSurfacePreview(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Camera.open takes the first back-facing camera and returns null if the device has none.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // If binding the surface fails, the preview is not started, yet the camera stays open
            // until surfaceDestroyed.
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
        camera.release();
    }

}
