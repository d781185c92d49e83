/*
 * Base of the app's Robolectric tests, run with native graphics and a camera shadow that hands out
 * a real JPEG. launch builds an activity through its full setup and keeps the controller, so
 * controllerOf can find it and endTest can close it. idleFor advances the main looper in simulated
 * time, while waitUntil mixes that with real sleeps so background threads can progress. The other
 * helpers add fake cameras and check logs and visibility.
 */
package com.telredex.photoscanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.telredex.photoscanner.model.store.ContentStorage;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.PictureCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    private final List<ActivityController<?>> launched = new ArrayList<>();

    protected <T extends Activity> T launch(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        launched.add(controller);
        return controller.get();
    }

    protected ActivityController<?> controllerOf(Activity activity) {
        // Throws NoSuchElementException for an activity not started through launch.
        return launched.stream().filter(controller -> controller.get() == activity).findFirst().get();
    }

    /**
     * Ends the test's activities, whose scans and timers would go on into the next test. The item
     * list is static and outlives a test's app; a new process starts without it.
     */
    @After
    public void endTest() {
        for (ActivityController<?> controller : launched) {
            controller.close();
        }
        ContentStorage.getContent().clear();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds; background threads go on in real time. */
    protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < deadline);
            // Each pass moves the looper 50 ms and sleeps 20 ms of real time, so looper time runs
            // ahead of the clock; the 20 s deadline is real time.
            idleFor(50);
            Thread.sleep(20);
        }
    }

    protected static void addCameras(int count) {
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Index 0 faces back and the rest face front: addCameras(2) gives a back camera 0 and
            // a front camera 1.
            info.facing = i == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(i, info);
        }
    }

    protected static boolean logged(String tag, String start) {
        // Matches the start of the message only.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(start));
    }

    protected static boolean shown(View view) {
        // INVISIBLE and GONE both count as hidden; parents are not checked.
        return view.getVisibility() == View.VISIBLE;
    }

    /** The shadow camera hands an empty JPEG; this one hands a real one, kept in PICTURE. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        public static byte[] PICTURE;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.MAGENTA);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Kept static so tests can compare the saved file with the last picture; the callback
            // gets a copy.
            PICTURE = out.toByteArray();
            // Only the JPEG callback runs, with a null camera, and before takePicture returns.
            jpeg.onPictureTaken(PICTURE.clone(), null);
        }
    }
}
