/*
 * On creation, opens the shared database helper, then on a new thread downloads a JSON app feed
 * and each listed app's icon, writes the icons to private files and replaces the stored app list.
 * download does one HTTP GET and returns the whole body; loadAdApps calls it for the feed and then
 * once per entry. Every icon is fetched before any file is written, so a failed download leaves
 * the files and the database unchanged. init has to run first because the worker reads
 * CommonSQLite.getInstance.
 */
package com.telredex.commonlib;

import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telredex.commonlib.database.CommonSQLite;
import com.telredex.commonlib.model.AppAd;
import com.telredex.commonlib.servises.views.AppAdView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Application base: sets up CommonSQLite and loads the publisher's app feed, whose URL is the
 * app's string resource apps_feed_url, off the main thread.
 */
public class CommonApp extends Application {
    private static final String TAG = "TAG_CommonApp";
    /**
     * Milliseconds, for both the connect and the read timeout; the read timeout bounds each wait
     * for data, not the whole body.
     */
    private static final int TIMEOUT = 10000;

    @Override
    public void onCreate() {
        super.onCreate();
        CommonSQLite.init(this);
        final String feedUrl = getString(getResources().getIdentifier("apps_feed_url", "string", getPackageName()));
        // Network calls are not allowed on the main thread, so the load runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadAdApps(feedUrl);
            }
        }).start();
    }

    /**
     * Saves each app's icon to a private file and stores the list in place of the old one. A
     * failed load leaves the stored list as it was.
     */
    private void loadAdApps(String feedUrl) {
        try {
            AppAdView[] views = new Gson().fromJson(new String(download(feedUrl), "UTF-8"), AppAdView[].class);
            List<byte[]> icons = new ArrayList<>();
            for (AppAdView view : views) {
                icons.add(download(view.imgUrl));
            }
            List<AppAd> apps = new ArrayList<>();
            for (int i = 0; i < views.length; i++) {
                // A package id of com.example.app gives the file ad_com.example.app; MODE_PRIVATE
                // overwrites an existing file of that name.
                String fileName = "ad_" + views[i].packageId;
                FileOutputStream out = openFileOutput(fileName, MODE_PRIVATE);
                try {
                    out.write(icons.get(i));
                } finally {
                    out.close();
                }
                apps.add(new AppAd(views[i].packageId, fileName));
            }
            // Reached only after every icon was written.
            CommonSQLite.getInstance().saveAdApps(apps);
            Log.i(TAG, "apps loaded: " + apps.size());
        } catch (IOException | JsonParseException e) {
            Log.w(TAG, "apps not loaded: " + e);
        }
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            // Any status but 200, such as 404, fails the whole load.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
