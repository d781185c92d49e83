package com.telredex.photoscanner.activity.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;

import com.telredex.photoscanner.R;
import com.telredex.photoscanner.fragment.base.BaseFragment;

/**
 * Hosts one BaseFragment at a time in the fragment container, with a banner view below it.
 */
public abstract class BaseFragmentActivity extends Activity {
    /**
     * Animation argument of switchFragment: 0 switches at once, 1 fades between the fragments.
     */
    public static final int ANIMATION_FADE = 1;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        setContentView(R.layout.activity_base);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public Handler getHandler() {
        return handler;
    }

    public BaseFragment getCurrentFragment() {
        return (BaseFragment) getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * With addToBackStack, back returns to the fragment shown before.
     */
    public void switchFragment(Fragment fragment, int animation, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (animation == ANIMATION_FADE) {
            transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out,
                    android.R.animator.fade_in, android.R.animator.fade_out);
        }
        transaction.replace(R.id.fragment_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Switches after the delay in milliseconds, onto the back stack.
     */
    public void switchFragment(Fragment fragment, int animation, int delay) {
        switchFragment(fragment, animation, true, delay);
    }

    public void switchFragment(final Fragment fragment, final int animation, final boolean addToBackStack, int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switchFragment(fragment, animation, addToBackStack);
            }
        }, delay);
    }

    /**
     * The current fragment may keep the back press by returning false from its onBackPressed.
     * Otherwise back returns to the fragment before it on the back stack, or leaves the activity.
     */
    @Override
    public void onBackPressed() {
        BaseFragment current = getCurrentFragment();
        if ((current == null || current.onBackPressed()) && !getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
