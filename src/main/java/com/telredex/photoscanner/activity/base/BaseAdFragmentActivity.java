/*
 * Base activity that ties Appodeal banner, interstitial, video and rewarded-video ads and Flurry
 * sessions into the lifecycle of its subclasses. onCreate registers callback objects through
 * Appodeal's static setters and initializes the SDK, and onResume reapplies immersive mode and
 * shows the banner. The show methods check that an ad is loaded and then post the actual show to
 * the handler from getHandler(). Appodeal events come back through the inner callback classes to
 * the current fragment's ad hooks. A static owner field lets onDestroy unregister the callbacks
 * only for the activity that set them.
 */
package com.telredex.photoscanner.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.VideoCallbacks;
import com.flurry.android.FlurryAgent;
import com.telredex.photoscanner.BuildConfig;
import com.telredex.photoscanner.R;

public abstract class BaseAdFragmentActivity extends BaseFragmentActivity {
    /**
     * Built from the runtime class, so a subclass named MainActivity logs under TAG_MainActivity
     * rather than the base name.
     */
    protected final String TAG = "TAG_" + getClass().getSimpleName();
    // The activity whose callbacks Appodeal holds now.
    private static BaseAdFragmentActivity adCallbacksOwner;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole activity; the navigation bar is handled separately by
        // fullScreenCall on each resume.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initAd();
        Log.e(TAG, "onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
        // Paired with onEndSession in onStop, so each visible period is one Flurry session, keyed
        // by the same string resource ScannerApp uses.
        FlurryAgent.onStartSession(this, getString(R.string.fluty_id));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Reapplied on every resume because plain HIDE_NAVIGATION is cleared by the first touch,
        // and resuming is the point where it is restored.
        fullScreenCall();
        // banner in the layout's banner view
        Appodeal.show(this, Appodeal.BANNER_VIEW);
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop");
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        // The Appodeal setters are static, and these callbacks are inner classes holding this
        // activity. Clearing them keeps a destroyed activity from being retained or called back,
        // unless a newer activity has set its own since.
        if (adCallbacksOwner == this) {
            adCallbacksOwner = null;
            Appodeal.setInterstitialCallbacks(null);
            Appodeal.setVideoCallbacks(null);
            Appodeal.setRewardedVideoCallbacks(null);
        }
        super.onDestroy();
    }

    /**
     * Callbacks, the owner field and the banner view id are all set before Appodeal.initialize, so
     * they are in place when the SDK starts loading; auto-caching covers interstitial and video
     * only.
     */
    private void initAd() {
        Appodeal.disableLocationPermissionCheck();
        Appodeal.setAutoCache(Appodeal.INTERSTITIAL | Appodeal.VIDEO, true);

        String appKey = getString(R.string.appodeal_key);
        Appodeal.setTesting(BuildConfig.DEBUG);
        // One listener object serves both interstitial and video events, so a getAdListener
        // override changes both at once.
        BaseInterVideoCallbacks interstitialListener = getAdListener();
        Appodeal.setInterstitialCallbacks(interstitialListener);
        Appodeal.setVideoCallbacks(interstitialListener);
        Appodeal.setRewardedVideoCallbacks(new BaseRewardedVideoCallbacks());
        // A later activity's initAd overwrites this: if A and then B are created, B is the owner
        // and A's onDestroy leaves B's callbacks alone.
        adCallbacksOwner = this;
        Appodeal.setBannerViewId(R.id.banner_view);
        Appodeal.initialize(this, appKey, Appodeal.BANNER_VIEW | Appodeal.INTERSTITIAL | Appodeal.VIDEO);
    }

    public boolean isInterstitialLoaded() {
        return Appodeal.isLoaded(Appodeal.INTERSTITIAL);
    }

    public boolean isVideoLoaded() {
        return Appodeal.isLoaded(Appodeal.VIDEO);
    }

    public boolean isRewardedVideoLoaded() {
        return Appodeal.isLoaded(Appodeal.REWARDED_VIDEO);
    }

    /**
     * Returns whether an ad was loaded at check time, not whether it was shown; the show runs
     * later from the handler's queue, so the caller gets its answer without waiting.
     */
    public boolean showVideoOrInterstitial(){
        boolean returned = false;
        if (Appodeal.isLoaded(Appodeal.VIDEO | Appodeal.INTERSTITIAL)){
            returned = true;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "show interstitial or video");
                    Appodeal.show(BaseAdFragmentActivity.this, Appodeal.VIDEO | Appodeal.INTERSTITIAL);
                }
            });
        }
        return returned;
    }

    /**
     * Same check-then-post pattern as showVideoOrInterstitial, limited to interstitials.
     */
    public boolean showInterstitial() {
        boolean returned = false;
        if (isInterstitialLoaded()){
            returned = true;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "show interstitial");
                    Appodeal.show(BaseAdFragmentActivity.this, Appodeal.INTERSTITIAL);
                }
            });
        }
        return returned;
    }

    /**
     * Same check-then-post pattern, limited to non-rewarded video.
     */
    public boolean showVideo() {
        boolean returned = false;
        if (isVideoLoaded()){
            returned = true;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "show video");
                    Appodeal.show(BaseAdFragmentActivity.this, Appodeal.VIDEO);
                }
            });
        }

        return returned;
    }

    /**
     * Same check-then-post pattern, limited to rewarded video.
     */
    public boolean showRewardedVideo(){
        boolean returned = false;
        if (isRewardedVideoLoaded()){
            returned = true;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "show rewarded video");
                    Appodeal.show(BaseAdFragmentActivity.this, Appodeal.REWARDED_VIDEO);
                }
            });
        }
        return returned;
    }

    public void fullScreenCall() {
        // Below KitKat only the navigation bar can be hidden, and it comes back on the first
        // touch.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            //for higher api versions.
            final View decorView = getWindow().getDecorView();
            // IMMERSIVE_STICKY lets a swipe show the bars briefly, after which they hide again
            // without the app resetting the flags.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Factory hook for subclasses, called from inside super.onCreate through initAd, so an
     * override cannot rely on fields that a subclass assigns later in its own onCreate.
     */
    protected BaseInterVideoCallbacks getAdListener(){
        return new BaseInterVideoCallbacks();
    }

    //interstitial or video listener
    protected class BaseInterVideoCallbacks implements InterstitialCallbacks, VideoCallbacks {

        @Override
        public void onInterstitialLoaded(boolean isPrecache) {
            if (getCurrentFragment() != null) {
                getCurrentFragment().onAdInterVideoLoaded();
            }
        }

        /**
         * A failed load reaches the fragment through the same onAdInterVideoLoaded hook as a
         * successful one.
         */
        @Override
        public void onInterstitialFailedToLoad() {
            if (getCurrentFragment() != null) {
                getCurrentFragment().onAdInterVideoLoaded();
            }
        }

        @Override
        public void onInterstitialShown() {
            if (getCurrentFragment() != null) {
                getCurrentFragment().onAdInterVideoOpened();
            }
        }

        @Override
        public void onInterstitialClicked() {

        }

        @Override
        public void onInterstitialClosed() {
            if (getCurrentFragment() != null) {
                getCurrentFragment().onAdInterVideoClosed();
            }
        }

        /**
         * Video events reuse the interstitial handlers, so fragments see one set of hooks for both
         * ad types; onInterstitialLoaded does not read the flag passed here.
         */
        @Override
        public void onVideoLoaded() {
            Log.i("TAG_Video", "onVideoLoaded");
            onInterstitialLoaded(true);
        }

        @Override
        public void onVideoFailedToLoad() {
            Log.i("TAG_Video", "onVideoFailedToLoad");
            onInterstitialFailedToLoad();
        }

        @Override
        public void onVideoShown() {
            onInterstitialShown();
        }

        @Override
        public void onVideoFinished() {

        }

        @Override
        public void onVideoClosed() {
            Log.i("TAG_Video", "onVideoClosed");
            onInterstitialClosed();
        }
    }

    //rewarded video listener
    protected class BaseRewardedVideoCallbacks implements RewardedVideoCallbacks {

        @Override
        public void onRewardedVideoLoaded() {
            Log.i("TAG_Rewarded", "onRewardedVideoLoaded");
            if (getCurrentFragment() != null) {
                getCurrentFragment().onAdRewardedVideoLoaded();
            }
        }

        @Override
        public void onRewardedVideoFailedToLoad() {
            Log.i("TAG_Rewarded", "onRewardedVideoFailedToLoad");
            if (getCurrentFragment() != null) {
                getCurrentFragment().onAdRewardedVideoLoaded();
            }
        }

        @Override
        public void onRewardedVideoShown() {
            if (getCurrentFragment() != null) {
                getCurrentFragment().onAdRewardedVideoShown();
            }
        }

        @Override
        public void onRewardedVideoFinished(int amount, String name) {
            Log.i("TAG_Rewarded", "onRewardedVideoFinished");
            if (getCurrentFragment() != null) {
                getCurrentFragment().onAdRewardedVideoFinished();
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            if (getCurrentFragment() != null) {
                getCurrentFragment().onAdRewardedVideoClosed();
            }
        }
    }
}
