/*
 * Serves the feed stub for the whole class and checks the app's other-apps feed from start to end.
 * The test waits for the three apps that are loaded at start, then checks that they and their
 * icons are stored and that they outlast a later failed load. It then shows them as buttons in the
 * camera screen's bottom panel. A tap on a button opens that app's market page and logs a Flurry
 * event. When no activity can handle the intent, the tap opens nothing and the test goes on.
 */
package com.telredex.photoscanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;
import com.telredex.commonlib.database.CommonSQLite;
import com.telredex.commonlib.model.AppAd;
import com.telredex.photoscanner.activity.CameraActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import feedstub.FeedServer;

public class OtherAppsTest extends AppTestBase {
    /**
     * The path is relative to the working directory, so tests must run from the project root. The
     * icons in this folder are also compared byte for byte with the stored copies.
     */
    private static final File FEED = new File("stubs/feed/www");
    private static HttpServer server;

    @BeforeClass
    public static void startFeed() throws Exception {
        // The server starts once before any test, so the feed can be reached when the app loads
        // it.
        server = FeedServer.start(FEED, FeedServer.PORT);
    }

    @AfterClass
    public static void stopFeed() {
        server.stop(0);
    }

    @Test
    public void feedLoadedAtStartGivesButtonsThatOpenMarketAndOutlivesFailedLoad() throws Exception {
        // The load does not finish on the test thread, so the test polls until all three apps are
        // stored.
        waitUntil("the feed is stored", () -> CommonSQLite.getInstance().getAdApps().size() == 3);
        Application app = RuntimeEnvironment.getApplication();
        List<AppAd> apps = CommonSQLite.getInstance().getAdApps();
        assertEquals("com.samplestudio.dogscanner", apps.get(0).packageId);
        // The first app's icon is saved in the app's private files under imagePath and must equal
        // icon_1.png.
        assertArrayEquals(Files.readAllBytes(new File(FEED, "icon_1.png").toPath()),
                Files.readAllBytes(app.getFileStreamPath(apps.get(0).imagePath).toPath()));

        // Stopping the server and then running onCreate again makes a load that fails. The three
        // stored apps must survive it.
        server.stop(0);
        ((ScannerApp) app).onCreate();
        waitUntil("the load fails", () -> logged("TAG_CommonApp", "apps not loaded"));
        assertEquals(3, CommonSQLite.getInstance().getAdApps().size());

        addCameras(1);
        CameraActivity activity = launch(CameraActivity.class);
        activity.findViewById(R.id.analyze).performClick();
        idleFor(100);
        LinearLayout panel = (LinearLayout) activity.findViewById(R.id.bottom_panel);
        // The panel has 2 other children before the 3 app buttons, so index 3 is the second app,
        // birdscanner.
        assertEquals(2 + 3, panel.getChildCount());
        ImageView second = (ImageView) panel.getChildAt(3);
        assertNotNull(second.getDrawable());
        second.performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.samplestudio.birdscanner", market.getData().toString());
        assertTrue(logged("FlurryAgent", "event link_to_com.samplestudio.birdscanner"));

        // With this check on, a start that no activity resolves throws ActivityNotFoundException.
        // The click must catch it and start nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        second.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
