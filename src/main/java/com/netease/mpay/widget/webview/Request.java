/*
 * Reads the system WebView package's version name and compares its leading number with
 * MIN_MAJOR_VERSION. It can also send the user to that package's app store page. Any failure to
 * learn the package or its version counts as not needing an upgrade, so the page still opens.
 */
package com.netease.mpay.widget.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

/**
 * The system WebView's version check before a web page opens: a WebView older than the bridge
 * needs asks to be upgraded in the app store.
 */
public class Request {

    /** The oldest WebView (Chromium major version) whose pages run the bridge. */
    public static final int MIN_MAJOR_VERSION = 53;

    /** The system WebView package, or null when the device names none. */
    static PackageInfo webViewPackage() {
        try {
            return WebView.getCurrentWebViewPackage();
        } catch (RuntimeException e) {
            // Runtime failures while asking for the package are treated like having no WebView
            // package.
            return null;
        }
    }

    public static boolean needsUpgrade() {
        PackageInfo info = webViewPackage();
        // An unknown version never triggers an upgrade request.
        if (info == null || info.versionName == null) {
            return false;
        }
        try {
            // Only the text before the first dot is compared: "52.0.2743.100" gives 52, below 53,
            // so true; a name such as "dev" fails to parse and gives false.
            return Integer.parseInt(info.versionName.split("\\.")[0]) < MIN_MAJOR_VERSION;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static Intent storeIntent() {
        PackageInfo info = webViewPackage();
        // The market scheme opens the store's details page for the WebView's own package name.
        return info == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + info.packageName));
    }

    /** Whether an app store on the device can open the WebView's page. */
    public static boolean canUpgrade(Context context) {
        Intent intent = storeIntent();
        // Checking that an activity resolves first lets callers skip the upgrade prompt when no
        // store can handle the intent.
        return intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static void openUpgrade(Context context) {
        Intent intent = storeIntent();
        if (intent == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no store after all: the page loads as it is
        }
    }
}
