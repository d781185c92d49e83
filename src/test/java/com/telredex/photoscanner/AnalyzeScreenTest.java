/*
 * Robolectric tests of the analyze screen reached from the camera screen. Each takes a photo with
 * one back camera, then drives the main looper while the scan runs on in real time. scan records
 * every distinct status and percent text seen while polling, so a test can check states that
 * passed before the result panel showed. The tests cover the picture, the progress and joke lines,
 * the result and its description, sharing and replay, and a scan that ends while the activity is
 * stopped or after back.
 */
package com.telredex.photoscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.telredex.photoscanner.activity.CameraActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AnalyzeScreenTest extends AppTestBase {

    /**
     * JUnit makes a new instance per test, so these sets start empty in each.
     */
    private final Set<String> statusLines = new HashSet<>();
    private final Set<String> percentLines = new HashSet<>();

    /** Takes a photo on the camera screen, which starts the scan. */
    private CameraActivity takePhoto() {
        addCameras(1);
        CameraActivity activity = launch(CameraActivity.class);
        activity.findViewById(R.id.analyze).performClick();
        // The switch to the analyze screen is posted with a delay; 100 ms of looper time lets it
        // run.
        idleFor(100);
        return activity;
    }

    /** Takes a photo and waits for the scan's result. */
    private CameraActivity scan() throws InterruptedException {
        CameraActivity activity = takePhoto();
        TextView status = (TextView) activity.findViewById(R.id.status_line);
        TextView percent = (TextView) activity.findViewById(R.id.progress_percent);
        // The condition also records the texts on every poll.
        waitUntil("the result shows", () -> {
            statusLines.add(status.getText().toString());
            percentLines.add(percent.getText().toString());
            return shown(activity.findViewById(R.id.bottom_panel));
        });
        // Another second of looper time runs work posted after the panel shows.
        idleFor(1000);
        return activity;
    }

    @Test
    public void scanShowsPictureProgressAndFirstResult() throws Exception {
        CameraActivity activity = scan();
        assertNotNull(((ImageView) activity.findViewById(R.id.scan_field)).getDrawable());
        String completed = activity.getString(R.string.completed);
        assertTrue(percentLines.contains("100% " + completed));
        // A line such as 45% proves the progress was seen between start and end.
        assertTrue(percentLines.stream().anyMatch(line -> !line.startsWith("0%") && !line.startsWith("100%")));
        // retainAll keeps only joke lines, so a non-empty set means at least one joke was shown.
        statusLines.retainAll(Arrays.asList(activity.getResources().getStringArray(R.array.jokes)));
        assertFalse(statusLines.isEmpty());

        String title = activity.getString(R.string.c_01_title);
        assertEquals(activity.getString(R.string.result_congratulations, title),
                ((TextView) activity.findViewById(R.id.status_line)).getText().toString());
        ImageView result = (ImageView) activity.findViewById(R.id.result_image);
        assertTrue(shown(result));
        assertNotNull(result.getDrawable());

        result.performClick();
        assertTrue(shown(activity.findViewById(R.id.desc_field)));
        TextView description = (TextView) activity.findViewById(R.id.desc_text);
        assertEquals(activity.getString(R.string.c_01_desk), description.getText().toString());
        description.performClick();
        assertFalse(shown(activity.findViewById(R.id.desc_field)));
    }

    @Test
    public void shareSendsTitleThenReplayLeaves() throws Exception {
        CameraActivity activity = scan();
        activity.findViewById(R.id.button_share).performClick();
        // The share intent arrives wrapped in a chooser that carries the title.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.sharing_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.sharing_message, activity.getString(R.string.c_01_title)),
                share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.button_replay).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanEndingInBackgroundShowsResultAndBackBeforeResultIsSafe() throws Exception {
        CameraActivity activity = takePhoto();
        ActivityController<?> controller = controllerOf(activity);
        // Stopping before the result makes the scan end with the activity in the background.
        controller.pause().stop();
        waitUntil("the result shows", () -> shown(activity.findViewById(R.id.bottom_panel)));
        controller.start().resume();
        assertTrue(shown(activity.findViewById(R.id.result_image)));

        CameraActivity second = takePhoto();
        TextView percent = (TextView) second.findViewById(R.id.progress_percent);
        waitUntil("the scan ends", () -> percent.getText().toString().startsWith("100%"));
        // Back and close come while the scan's end is still pending.
        second.onBackPressed();
        controllerOf(second).close();
        // the scan's delayed end comes after its views are gone
        idleFor(1000);
    }
}
