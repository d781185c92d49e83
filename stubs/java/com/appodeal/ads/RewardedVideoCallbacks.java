package com.appodeal.ads;

/**
 * Stand-in for the Appodeal ad service's rewarded video events (see Appodeal).
 */
public interface RewardedVideoCallbacks {
    void onRewardedVideoLoaded();

    void onRewardedVideoFailedToLoad();

    void onRewardedVideoShown();

    void onRewardedVideoFinished(int amount, String name);

    void onRewardedVideoClosed();
}
