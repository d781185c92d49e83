package com.telredex.photoscanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Live preview of the camera given with setCamera, with a box drawn over the detected face. The
 * owner of the camera opens and releases it.
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "TAG_CameraPreview";

    /**
     * Private file that takePicture writes and the analyze screen reads.
     */
    public static final String PICTURE_FILE = "cashimage";

    /**
     * The screen is held in portrait, where the sensors of both facings are turned by 90 degrees.
     */
    private static final int DISPLAY_ORIENTATION = 90;

    public interface OnTakePicture {
        void picture(RectF rectF, String path);
    }

    private final SurfaceView surfaceView;
    private final Paint facePaint = new Paint();
    private Camera camera;
    private boolean surfaceReady;
    private boolean previewing;
    private RectF faceRect;

    public CameraPreview(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        facePaint.setStyle(Paint.Style.STROKE);
        facePaint.setColor(Color.GREEN);
        facePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the given camera. A camera given before is not touched: its owner has released it.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
        previewing = false;
        if (surfaceReady) {
            startPreview();
        }
    }

    /**
     * Draws a box around the face, given in the camera's -1000..1000 space, or clears it when the
     * face is null. The front camera's picture is mirrored.
     */
    public void drawFace(Camera.Face face, int cameraId) {
        if (face == null) {
            faceRect = null;
        } else {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            Matrix matrix = new Matrix();
            matrix.setScale(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1, 1);
            matrix.postRotate(DISPLAY_ORIENTATION);
            matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
            matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
            faceRect = new RectF(face.rect);
            matrix.mapRect(faceRect);
        }
        invalidate();
    }

    public void startAutoFocus() {
        if (previewing) {
            camera.autoFocus(null);
        }
    }

    /**
     * Writes the JPEG to the private file PICTURE_FILE, then hands on the face box (null without
     * one) and the file's path.
     */
    public void takePicture(final OnTakePicture onTakePicture) {
        final RectF face = faceRect == null ? null : new RectF(faceRect);
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                previewing = false;
                try {
                    FileOutputStream out = getContext().openFileOutput(PICTURE_FILE, Context.MODE_PRIVATE);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "picture not saved", e);
                }
                onTakePicture.picture(face, getContext().getFileStreamPath(PICTURE_FILE).getAbsolutePath());
            }
        });
    }

    public void release() {
        stopPreview();
        camera = null;
        faceRect = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (faceRect != null) {
            canvas.drawRect(faceRect, facePaint);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setDisplayOrientation(DISPLAY_ORIENTATION);
            camera.startPreview();
            previewing = true;
            if (camera.getParameters().getMaxNumDetectedFaces() > 0) {
                camera.startFaceDetection();
            }
        } catch (IOException e) {
            Log.e(TAG, "preview not started", e);
        }
    }

    private void stopPreview() {
        if (previewing) {
            previewing = false;
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                // The owner releases the camera in onStop, which may come before the surface goes.
                Log.w(TAG, "preview already stopped: " + e);
            }
        }
    }
}
