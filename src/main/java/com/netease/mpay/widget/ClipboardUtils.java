/*
 * Copies text to the system clipboard as one plain-text clip with no label, and returns false only
 * when the system hands back no clipboard service.
 */
package com.netease.mpay.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts text on the system clipboard. */
public class ClipboardUtils {
    /** false when the system has no clipboard to give. */
    public static boolean copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        // A null text goes on the clipboard as an empty string instead of being passed on.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text != null ? text : ""));
        return true;
    }
}
