/*
 * Shows a live camera preview, lets the user switch between two cameras and take a picture, then
 * moves on to the analyze screen. The camera is opened in onStart and released in onStop. The
 * preview view, its face-drawing timer and the UI handler live from onViewCreated to
 * onDestroyView, so the preview exists when initCamera attaches a camera. Face detection callbacks
 * store the latest face in lastFace, and a Timer task hops to the main thread every 500 ms to draw
 * and reset it. A captured picture sets isStartNext, which is saved across recreation and
 * rechecked in onResume.
 */
package com.telredex.photoscanner.fragment;

import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telredex.photoscanner.R;
import com.telredex.photoscanner.activity.base.BaseFragmentActivity;
import com.telredex.photoscanner.fragment.base.BaseAnalyzeFragment;
import com.telredex.photoscanner.fragment.base.BaseFragment;
import com.telredex.photoscanner.utils.CameraUtils;
import com.telredex.photoscanner.view.CameraPreview;
import com.telredex.photoscanner.view.InteractiveImageView;

import java.util.Timer;
import java.util.TimerTask;

import tyrantgit.explosionfield.ExplosionField;

public class CameraFragment extends BaseFragment implements InteractiveImageView.OnClickListener {

    private Camera mCamera;
    private CameraPreview mPreview;
    /**
     * This is the index passed to CameraUtils.getInstance; only 0 and 1 are ever used.
     */
    private int mCurrentCamera;

    private Timer timer;
    private Handler handler;
    private Camera.Face lastFace = null;

    private FrameLayout root;
    private View progressBar;

    private RectF rectF;
    private String path;

    private InteractiveImageView changeCamera;
    private InteractiveImageView backButton;
    private InteractiveImageView takePhoto;

    private static final String KEY_START_NEXT_SCREEN = "KEY_START_NEXT_SCREEN";

    private static final int START_CAMERA_ID = 1;

    /**
     * The flag is set once a picture is taken and survives recreation through
     * KEY_START_NEXT_SCREEN.
     */
    private boolean isStartNext = false;
    private View topPanel;
    private ExplosionField explosionField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            isStartNext = savedInstanceState.getBoolean(KEY_START_NEXT_SCREEN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new Handler();
        explosionField = ExplosionField.attach2Window(getActivity());
        // Starts on index 1 whenever more than one camera exists, otherwise on 0.
        mCurrentCamera = 0;
        if (Camera.getNumberOfCameras() > 1) {
            mCurrentCamera = 1;
        }

        root = view.findViewById(R.id.camera_place);
        topPanel = view.findViewById(R.id.top_panel);
        takePhoto = view.findViewById(R.id.analyze);
        progressBar = view.findViewById(R.id.progress_bar);
        changeCamera = view.findViewById(R.id.change_camera);
        backButton = view.findViewById(R.id.back);

        takePhoto.setOnInteractiveClickListener(this);
        backButton.setOnInteractiveClickListener(this);

        // With a single camera the switch button is hidden and gets no listener; changeCamera
        // checks the count again.
        if (Camera.getNumberOfCameras() < 2) {
            changeCamera.setVisibility(View.GONE);
        } else {
            changeCamera.setOnInteractiveClickListener(this);
        }
        initCameraView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onViewCreated runs before onStart, so mPreview exists when initCamera hands it the
        // camera.
        initCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Moves on when a picture was taken before a pause, such as when the parent showed a video
        // or interstitial instead of switching.
        if(isStartNext) {
            nextStep();
        }
    }

    @Override
    public void onStop() {
        // The camera is held only while the fragment is started; onStart reopens it.
        releaseCamera();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        releaseCameraView();
        if(explosionField != null) {
            explosionField.clear();
            explosionField = null;
        }
        if(handler != null) {
            // Drops the pending 500 ms task that hides the capture button, so it cannot run after
            // the views are torn down.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_START_NEXT_SCREEN, isStartNext);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on the Timer's own thread, so the drawing is posted to the main-thread handler created
     * in onViewCreated.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            handler.post(new Runnable() {
                public void run() {
                    if (mPreview != null) {
                        mPreview.drawFace(lastFace, mCurrentCamera);
                    }
                    // Clearing after each draw means a face is drawn only if detection reported
                    // one since the previous tick; otherwise drawFace receives null.
                    lastFace = null;
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.change_camera:
                changeCamera();
                break;
            case R.id.analyze:
                if (mPreview != null) {
                    topPanel.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    explosionField.explode(takePhoto);
                    handler.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            takePhoto.setVisibility(View.GONE);
                        }
                    }, 500);

                    mPreview.takePicture(new CameraPreview.OnTakePicture() {
                        @Override
                        public void picture(RectF rectF, String path) {
                            progressBar.setVisibility(View.GONE);
                            CameraFragment.this.rectF = rectF;
                            CameraFragment.this.path = path;
                            // The flag is set first: if showVideoOrInterstitial returns true,
                            // onResume calls nextStep when the fragment resumes; if it returns
                            // false, nextStep runs right away.
                            isStartNext = true;
                            if (!getParent().showVideoOrInterstitial()) {
                                nextStep();
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    class MyFaceDetectionListener implements Camera.FaceDetectionListener {

        @Override
        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
            if (faces.length > 0) {
                // Only the first face is kept; an empty array leaves lastFace as it was until the
                // timer clears it.
                lastFace = faces[0];
            }
        }
    }

    private void nextStep() {
        Log.i(TAG, "switch to analyze");
        getParent().switchFragment(BaseAnalyzeFragment.addArguments(new AnalyzeFragment(), mCurrentCamera),
                BaseFragmentActivity.ANIMATION_FADE, false);
    }

    private void changeCamera() {
        if (Camera.getNumberOfCameras() >= 2) {
            // The open camera is released before the other index is opened; the index flips
            // between 0 and 1.
            releaseCamera();
            if (mCurrentCamera == 0) {
                mCurrentCamera = 1;
            } else {
                mCurrentCamera = 0;
            }
            initCamera();
        }
    }

    private void initCamera() {
        mCamera = CameraUtils.getInstance(mCurrentCamera);
        // The detection listener is attached only when the camera reports it can detect at least
        // one face.
        if (mCamera.getParameters().getMaxNumDetectedFaces() > 0) {
            mCamera.setFaceDetectionListener(new MyFaceDetectionListener());
        }
        mPreview.setCamera(mCamera);
        Log.d(TAG, "initCamera");
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        Log.d(TAG, "releaseCamera");
    }

    private void initCameraView() {
        mPreview = new CameraPreview(getActivity());
        root.addView(mPreview);
        mPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreview.startAutoFocus();
            }
        });
        timer = new Timer();
        // The first tick comes after 1000 ms, then one every 500 ms until releaseCameraView
        // cancels the timer.
        timer.schedule(new MyTimerTask(), 1000, 500);
        Log.d(TAG, "initCameraView");
    }

    private void releaseCameraView() {
        lastFace = null;
        mPreview.release();
        mPreview.setOnClickListener(null);
        root.removeView(mPreview);
        timer.cancel();
        timer = null;
        Log.d(TAG, "releaseCameraView");
    }
}
