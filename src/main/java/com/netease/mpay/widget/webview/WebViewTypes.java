/*
 * Plain data holders for web view code: an empty marker type and app id, name, version and string
 * extras.
 */
package com.netease.mpay.widget.webview;

import java.util.HashMap;

public class WebViewTypes {
    public static class Marker {
    }

    public static class RequestInfo {
        public String appId;
        public String appName;
        public String appVersion;
        public HashMap<String, String> extras;
    }
}
