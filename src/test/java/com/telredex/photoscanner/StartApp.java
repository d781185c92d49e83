/*
 * Builds StartActivity, prints which fragment shows and which of four views are visible, and lets
 * 4 s of main-looper time pass. It then prints again, draws the window's decor view into a bitmap
 * and saves it as a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.telredex.photoscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.telredex.photoscanner.activity.StartActivity;
import com.telredex.photoscanner.activity.base.BaseFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here, as a person would open it: prints what shows and
 * writes the screen to target/start-screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so the views are laid out and have a size before
        // they are printed or drawn.
        BaseFragmentActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        print(activity, "at start");
        // the start screen's progress gives way to its buttons after 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        print(activity, "after 4 s");
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws if either side is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }

    /**
     * Prints a line such as "after 4 s: StartActivity shows StartFragment, visible: play more
     * games results ".
     */
    private static void print(BaseFragmentActivity activity, String when) {
        System.out.println(when + ": " + activity.getClass().getSimpleName() + " shows "
                + activity.getCurrentFragment().getClass().getSimpleName() + ", visible: "
                + visible(activity, R.id.progress_bar, "progress") + visible(activity, R.id.play_button, "play")
                + visible(activity, R.id.more_games_button, "more games") + visible(activity, R.id.results_button, "results"));
    }

    private static String visible(Activity activity, int id, String name) {
        // Only VISIBLE counts, so INVISIBLE and GONE both give an empty string. An id that is not
        // in the layout makes findViewById return null, and this line then throws.
        return activity.findViewById(id).getVisibility() == View.VISIBLE ? name + " " : "";
    }
}
