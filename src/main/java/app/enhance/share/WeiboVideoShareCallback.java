/*
 * Receives a prepared video file and shares it to Weibo as a video source message through the
 * owner's IWBAPI, with the URI taken from WeiboShareImpl.toShareUri; download failures go to
 * notifyError.
 */
package app.enhance.share;

import android.app.Activity;

import com.netease.android.cloudgame.enhance.share.ShareStruct;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.io.File;

public class WeiboVideoShareCallback implements ShareStruct.Callback2 {

    public final WeiboShareImpl shareImpl;
    public final Activity activity;

    public WeiboVideoShareCallback(WeiboShareImpl shareImpl, Activity activity) {
        this.shareImpl = shareImpl;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        File file = (File) data;

        VideoSourceObject vs = new VideoSourceObject();
        vs.videoPath = WeiboShareImpl.toShareUri(shareImpl, file);

        WeiboMultiMessage message = new WeiboMultiMessage();
        message.videoSourceObject = vs;
        // When wbApi is null, nothing is sent but the channel is still set. Unlike the image
        // callback, exceptions here are not caught and reach whoever called onSuccess.
        if (shareImpl.wbApi != null) {
            shareImpl.wbApi.shareMessage(activity, message, true);
        }

        shareImpl.shareChannel = "WBTimeline";
    }

    @Override
    public void onFailure(int code, String msg) {
        shareImpl.notifyError(msg);
    }
}
