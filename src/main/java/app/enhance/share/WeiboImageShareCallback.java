/*
 * Receives a prepared image file and shares it to Weibo through the owner's IWBAPI, either as a
 * multi-image message or as a single image. The form depends on whether the installed Weibo client
 * supports multiple images; only the multi-image form goes through WeiboShareImpl.toShareUri.
 * Exceptions thrown while building or sending are reported through notifyError, and download
 * failures arrive through onFailure.
 */
package app.enhance.share;

import android.app.Activity;
import android.net.Uri;

import com.netease.android.cloudgame.enhance.share.ShareStruct;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import app.xlog.XLogFileUtil;

import java.io.File;
import java.util.ArrayList;

public class WeiboImageShareCallback implements ShareStruct.Callback2 {

    public final WeiboShareImpl shareImpl;
    public final Activity activity;

    public WeiboImageShareCallback(WeiboShareImpl shareImpl, Activity activity) {
        this.shareImpl = shareImpl;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        File file = (File) data;
        try {
            XLogFileUtil.logDebugObjects("ShareImpl-WB", "share SHARE_TO_WB_IMAGE_LOCAL_URL", file.getAbsolutePath());
            WeiboMultiMessage message = new WeiboMultiMessage();
            // A null wbApi takes the single-image branch, which sets only a file path; no message
            // is sent below in that case, but the channel is still set.
            if (shareImpl.wbApi != null && shareImpl.wbApi.isWBAppSupportMultipleImage()) {
                MultiImageObject imageObject = new MultiImageObject();
                ArrayList<Uri> imageList = new ArrayList<>();
                imageList.add(WeiboShareImpl.toShareUri(shareImpl, file));
                imageObject.imageList = imageList;
                message.multiImageObject = imageObject;
            }
            else {
                ImageObject imageObject = new ImageObject();
                imageObject.setImagePath(file.getAbsolutePath());
                message.imageObject = imageObject;
            }
            if (shareImpl.wbApi != null) {
                shareImpl.wbApi.shareMessage(activity, message, true);
            }
            // Set whether or not a message was actually sent; WeiboShareListener later reports its
            // result under this channel.
            shareImpl.shareChannel = "CGPosterWBTimeline";
        }
        catch (Exception e) {
            shareImpl.notifyError(e.getMessage());
            XLogFileUtil.logErrorStack("ShareImpl-WB", e);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        shareImpl.notifyError(msg);
    }
}
