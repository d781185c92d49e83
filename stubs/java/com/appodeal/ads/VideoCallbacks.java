// Stand-in for the Appodeal ad service's video events (see Appodeal).

package com.appodeal.ads;

public interface VideoCallbacks {
    void onVideoLoaded();

    void onVideoFailedToLoad();

    void onVideoShown();

    void onVideoFinished();

    void onVideoClosed();
}
