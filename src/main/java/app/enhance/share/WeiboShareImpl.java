/*
 * Holds the state of a Weibo share: the IWBAPI client, the request, the callback awaiting a result
 * and the channel to report it under. The image and video share callbacks send messages through
 * wbApi and set shareChannel. WeiboShareListener or notifyError later deliver one result and clear
 * callback. toShareUri builds the file URI used by both the image and video paths.
 */
package app.enhance.share;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.netease.android.cloudgame.enhance.share.ShareStruct;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;

import app.core2.UpgradeManager;
import app.utils.PackageNameUtils;
import app.xlog.XLogFileUtil;

import java.io.File;

public class WeiboShareImpl {

    // Android 7.0 及以上优先使用 FileProvider，失败时退回文件 Uri
    public static Uri toShareUri(WeiboShareImpl shareImpl, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
        } else {
            try {
                uri = FileProvider.getUriForFile(UpgradeManager.getContext(), PackageNameUtils.getPackageName(), file);
            } catch (Exception e) {
                // Any FileProvider failure, such as a file outside the configured paths, falls
                // back to a file URI and logs the stack trace.
                uri = Uri.fromFile(file);
                XLogFileUtil.logErrorStack("ShareImpl-WB", e);
            }
        }
        return uri;
    }

    // 微博
    public IWBAPI wbApi;

    public ShareStruct.ShareRequest request;
    public boolean sharing = false;

    public ShareStruct.ShareCallback callback;
    public String shareChannel;

    public AsyncTask<Object, Boolean, byte[]> thumbTask;

    /**
     * Reports an error once and then clears callback, so later results are dropped.
     */
    public final void notifyError(String msg) {
        ShareStruct.ShareCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(new ShareStruct.ShareResult("error", shareChannel, msg));
        }
        this.callback = null;
    }


    public void shareWebpage(WebpageObject mediaObject, Activity activity, byte[] result) {
        // 配图
        XLogFileUtil.logDebugObjects("share async");
        // Thumbnails of 32768 bytes or more are left off; for example, a 40000-byte result is
        // shared with no thumbnail.
        if (result != null && result.length < 32 * 1024) { // 缩略图不超过32k字节
            mediaObject.thumbData = result;
        }

        // 构建消息
        XLogFileUtil.logDebugObjects("share send");
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = mediaObject;

        if (wbApi != null) {
            wbApi.shareMessage(activity, message, true);
        }
    }
}
