/*
 * Holds sendResult, which ignores both its arguments and never calls the callback.
 */
package app.enhance.share;

import com.netease.android.cloudgame.enhance.share.ShareStruct;

public final class ShareUtil {

    public static void sendResult(ShareStruct.ShareCallback callback, String msg) {
        // 不做任何处理
    }
}
