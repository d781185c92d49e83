package com.telredex.commonlib.model;

/**
 * One of the publisher's apps: its package id and the name of its icon file in the app's files
 * dir.
 */
public class AppAd {
    public final String packageId;
    public final String imagePath;

    public AppAd(String packageId, String imagePath) {
        this.packageId = packageId;
        this.imagePath = imagePath;
    }
}
