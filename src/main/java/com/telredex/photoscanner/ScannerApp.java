/*
 * Application subclass that, once per process at startup, stores itself as a static context,
 * prepares ContentStorage, starts Flurry and sets the MagicViews font folder.
 */
package com.telredex.photoscanner;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.ivankocijan.magicviews.MagicViews;
import com.telredex.commonlib.CommonApp;
import com.telredex.photoscanner.model.store.ContentStorage;

public class ScannerApp extends CommonApp {

    private static Context appContext;

    @Override
    public void onCreate(){
        super.onCreate();
        // Assigned before ContentStorage.init, so getAppContext returns this instance for anything
        // that runs from that point on.
        ScannerApp.appContext = this;
        ContentStorage.init();

        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, getString(R.string.fluty_id));
        MagicViews.setFontFolderPath(this, "fonts");

    }

    public static Context getAppContext(){
        return ScannerApp.appContext;
    }
}
