/*
 * Launcher screen: on a fresh start it shows StartFragment with no animation or back stack entry;
 * after recreation the restored fragment stays, so none is added on top.
 */
package com.telredex.photoscanner.activity;

import android.os.Bundle;

import com.telredex.photoscanner.activity.base.BaseAdFragmentActivity;
import com.telredex.photoscanner.fragment.StartFragment;

/**
 * The launcher activity: shows the start screen.
 */
public class StartActivity extends BaseAdFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            switchFragment(new StartFragment(), 0, false);
        }
    }
}
