/*
 * Robolectric tests of the camera screen: which camera opens, the face box and its disappearing,
 * focus on tap, switching cameras, back, and saving the picture before the analyze screen. The
 * preview's surface callbacks are called by hand from the shadow's holder, and the fragment's
 * camera and its face listener are read by reflection, so these tests depend on the field names
 * mCamera and mFaceListener.
 */
package com.telredex.photoscanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.telredex.photoscanner.activity.CameraActivity;
import com.telredex.photoscanner.fragment.AnalyzeFragment;
import com.telredex.photoscanner.view.CameraPreview;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;

public class CameraScreenTest extends AppTestBase {

    private CameraActivity start(int cameras) {
        addCameras(cameras);
        return launch(CameraActivity.class);
    }

    private static Camera camera(CameraActivity activity) {
        return ReflectionHelpers.getField(activity.getCurrentFragment(), "mCamera");
    }

    /**
     * Worked for the face rect (-800,-800)-(-200,-200) on the front camera: mirroring gives x
     * 200..800, turning by 90 degrees gives x 200..800 and y 200..800, and scaling and centring
     * give x 0.6..0.9 and y 0.6..0.9 of the view, so the probed pixel lies on the box's top edge.
     */
    private static boolean faceBoxShown(CameraPreview preview) {
        Bitmap bitmap = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(bitmap));
        // the camera's top left, turned for portrait and mirrored for the front camera: bottom right
        return bitmap.getPixel(preview.getWidth() * 3 / 4, preview.getHeight() * 3 / 5) == Color.GREEN;
    }

    @Test
    public void previewShowsCameraOneFaceBoxAndFocusesOnTap() throws Exception {
        addCameras(2);
        // Raising camera 1's face count above zero makes the preview start face detection.
        Camera.open(1).getParameters().set("max-num-detected-faces-hw", 1);
        CameraActivity activity = start(0);
        // With two cameras the screen opens camera 1, the front one.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        CameraPreview preview = (CameraPreview) ((ViewGroup) activity.findViewById(R.id.camera_place)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) preview.getChildAt(0)).getFakeSurfaceHolder();
        // Firing surfaceCreated by hand starts the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = camera(activity);
        assertTrue(shadowOf(camera).isPreviewing());

        Camera.Face face = new Camera.Face();
        face.rect = new Rect(-800, -800, -200, -200);
        Camera.FaceDetectionListener listener = ReflectionHelpers.getField(camera, "mFaceListener");
        listener.onFaceDetection(new Camera.Face[]{face}, camera);
        long reported = System.currentTimeMillis();
        waitUntil("the face box shows", () -> faceBoxShown(preview));
        // The box must appear within 2 s of the report and then go without further reports.
        assertTrue(System.currentTimeMillis() - reported < 2000);
        waitUntil("the face box goes", () -> !faceBoxShown(preview));

        preview.performClick();
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
    }

    @Test
    public void changeCameraTogglesAndBackLeaves() {
        CameraActivity activity = start(2);
        // Each click toggles between cameras 1 and 0.
        activity.findViewById(R.id.change_camera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.change_camera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void singleCameraOpensCameraZeroWithoutChangeButton() {
        CameraActivity activity = start(1);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertFalse(shown(activity.findViewById(R.id.change_camera)));
    }

    @Test
    public void takePhotoSavesPictureAndOpensAnalyze() throws Exception {
        CameraActivity activity = start(2);
        activity.findViewById(R.id.analyze).performClick();
        // The file is already written when the click returns, since the shadow calls back at once.
        assertArrayEquals(PictureCamera.PICTURE, Files.readAllBytes(activity.getFileStreamPath("cashimage").toPath()));
        idleFor(100);
        assertTrue(activity.getCurrentFragment() instanceof AnalyzeFragment);
        // The analyze screen replaces the camera screen without a back stack entry.
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }
}
