/*
 * Serializable ad entry whose fields Gson fills from the JSON keys name, img_url and package_id.
 */
package com.telredex.commonlib.servises.views;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppAdView implements Serializable {
    @SerializedName("name")
    public String name;

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("package_id")
    public String packageId;
}
