package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo Android SDK (com.sina.weibo.sdk, not served by Maven Central): only the members the app calls. */
public class ImageObject {
    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
