package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MicroAppInfo;

import java.util.ArrayList;

/** Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open, not served by Maven Central): only the members the app calls. */
public class Share {
    public static class Request {
        public ArrayList<String> mHashTagList;
        public MicroAppInfo mMicroAppInfo;
        public MediaContent mMediaContent;
        public String callerLocalEntry;
    }
}
