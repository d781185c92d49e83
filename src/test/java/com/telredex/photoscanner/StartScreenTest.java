/*
 * Drives the app's start-up and StartActivity. At first start the app writes the default content,
 * and a later onCreate reloads it. The start screen's progress gives way to its buttons at a 3 s
 * timeout, or at once when an interstitial is reported loaded. Play explodes and then opens the
 * camera. More games opens the publisher's store search, and opens nothing when no store exists.
 * Results shows a grid of the items handed out so far, and back returns from it to the start
 * fragment.
 */
package com.telredex.photoscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.telredex.photoscanner.activity.CameraActivity;
import com.telredex.photoscanner.activity.StartActivity;
import com.telredex.photoscanner.fragment.ResultsGridFragment;
import com.telredex.photoscanner.fragment.StartFragment;
import com.telredex.photoscanner.model.store.ContentStorage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class StartScreenTest extends AppTestBase {

    @Test
    public void firstStartWritesDefaultsAndLaterStartReloadsThem() {
        assertEquals(20, ContentStorage.getContent().size());
        // Counting the first item before clearing means that a reloaded count of 1 can only come
        // from stored data, not from fresh defaults.
        ContentStorage.getNextItem();
        ContentStorage.getContent().clear();
        ((ScannerApp) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(20, ContentStorage.getContent().size());
        assertEquals(1, ContentStorage.getContent().get(0).getTimes());
    }

    @Test
    public void startScreenShowsProgressThenButtonsAfterTimeout() {
        StartActivity activity = launch(StartActivity.class);
        assertTrue(activity.getCurrentFragment() instanceof StartFragment);
        assertTrue(shown(activity.findViewById(R.id.progress_bar)));
        assertFalse(shown(activity.findViewById(R.id.play_button)));
        // At 2500 ms the progress still shows, and at 3000 ms it is gone. This puts the switch
        // between those two times.
        idleFor(2500);
        assertTrue(shown(activity.findViewById(R.id.progress_bar)));
        idleFor(500);
        assertFalse(shown(activity.findViewById(R.id.progress_bar)));
        for (int id : new int[]{R.id.play_button, R.id.more_games_button, R.id.results_button, R.id.main_image}) {
            assertTrue(shown(activity.findViewById(id)));
        }
    }

    @Test
    public void interstitialLoadedHidesProgressAtOnce() {
        StartActivity previous = launch(StartActivity.class);
        StartActivity activity = launch(StartActivity.class);
        // the previous ad activity is destroyed after this one has set the callbacks
        controllerOf(previous).close();
        // The stub Appodeal never calls the callbacks it keeps. The test reads the stored listener
        // and reports a loaded interstitial by hand.
        InterstitialCallbacks listener = ReflectionHelpers.getStaticField(Appodeal.class, "interstitialCallbacks");
        listener.onInterstitialLoaded(true);
        assertFalse(shown(activity.findViewById(R.id.progress_bar)));
        assertTrue(shown(activity.findViewById(R.id.play_button)));
        // Even after the loaded event, no ad or video is expected to be shown.
        assertFalse(activity.showVideoOrInterstitial());
    }

    @Test
    public void playExplodesThenOpensCamera() {
        StartActivity activity = launch(StartActivity.class);
        // The 3000 ms let the buttons appear before the click.
        idleFor(3000);
        View play = activity.findViewById(R.id.play_button);
        play.performClick();
        // Nothing starts at the click itself, because the explosion runs first.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        // The 600 ms cover the stub ExplosionField's 500 ms fade. An alpha of 0 shows the fade ran
        // before the camera starts.
        idleFor(600);
        assertEquals(0f, play.getAlpha(), 0f);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(logged("FlurryAgent", "event use_default_case"));
    }

    @Test
    public void moreGamesOpensPublisherSearch() {
        StartActivity activity = launch(StartActivity.class);
        idleFor(3000);
        activity.findViewById(R.id.more_games_button).performClick();
        idleFor(600);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The publisher name and its space appear unencoded in the URI string.
        assertEquals("market://search?q=pub:Sample Studio", started.getData().toString());

        // with no app store, the tap opens nothing and the app goes on
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.more_games_button).performClick();
        idleFor(600);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resultsShowFoundItemsAndBackReturns() {
        // Two items are handed out, so the grid has 2 cells. Cell 1 is the second item, with title
        // c_02_title and a count of 1.
        ContentStorage.getNextItem();
        ContentStorage.getNextItem();
        StartActivity activity = launch(StartActivity.class);
        idleFor(3000);
        activity.findViewById(R.id.results_button).performClick();
        idleFor(1000);
        assertTrue(activity.getCurrentFragment() instanceof ResultsGridFragment);
        GridView grid = (GridView) activity.findViewById(R.id.results_grid);
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals(activity.getString(R.string.c_02_title), ((TextView) cell.findViewById(R.id.result_title)).getText().toString());
        assertEquals(activity.getString(R.string.result_times, 1), ((TextView) cell.findViewById(R.id.result_times)).getText().toString());
        // Back pops the results fragment instead of finishing the activity.
        activity.onBackPressed();
        idleFor(1000);
        assertTrue(activity.getCurrentFragment() instanceof StartFragment);
        assertFalse(activity.isFinishing());
    }
}
