package com.netease.mpay.widget.webview.js;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class string {
        public static final int netease_mpay_webview_js__failed_to_select_file = 0x7f0e0470;
        public static final int netease_mpay_webview_js__select_file_title = 0x7f0e0471;

    }
}
