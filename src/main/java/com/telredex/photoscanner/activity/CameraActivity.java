package com.telredex.photoscanner.activity;

import android.os.Bundle;

import com.telredex.photoscanner.activity.base.BaseAdFragmentActivity;
import com.telredex.photoscanner.fragment.CameraFragment;

/**
 * Shows the camera screen, which is then replaced by the analyze screen.
 */
public class CameraActivity extends BaseAdFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            switchFragment(new CameraFragment(), 0, false);
        }
    }
}
