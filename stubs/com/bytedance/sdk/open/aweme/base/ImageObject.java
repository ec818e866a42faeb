package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

/** Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open, not served by Maven Central): only the members the app calls. */
public class ImageObject implements IMediaObject {
    public ArrayList<String> mImagePaths;
}
