/*
 * Receives a prepared image file and hands it to the DouYin open API as a single-image share. The
 * request comes from DouYinShareImpl.buildRequest, so hashtags and any mini-program entry match
 * those of video shares. The path comes from toShareUri, which picks either a FileProvider URI or
 * a plain path. Failures while preparing the file or while building and sending the request are
 * reported through the owner's notifyResult.
 */
package app.enhance.share;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.netease.android.cloudgame.enhance.share.ShareStruct;

import app.xlog.XLogFileUtil;

import java.io.File;
import java.util.ArrayList;

public class DouYinImageShareCallback implements ShareStruct.Callback2 {

    public final DouYinShareImpl shareImpl;
    public final DouYinOpenApi api;

    public DouYinImageShareCallback(DouYinShareImpl shareImpl, DouYinOpenApi api) {
        this.shareImpl = shareImpl;
        this.api = api;
    }

    @Override
    public void onSuccess(Object data) {
        File file = (File) data;
        try {
            XLogFileUtil.logDebugObjects("ShareImpl-DY", "share SHARE_TO_DY_IMAGE_LOCAL_URL", file.getAbsolutePath());
            Share.Request request = shareImpl.buildRequest();
            ArrayList<String> imagePaths = new ArrayList<>();
            imagePaths.add(shareImpl.toShareUri(api, file));
            // 构造一个mediaObject对象
            ImageObject imageObject = new ImageObject();
            imageObject.mImagePaths = imagePaths;

            request.mMediaContent = new MediaContent();
            request.mMediaContent.mMediaObject = imageObject;
            api.share(request);

            // Set only after api.share returns, so a result reported later by the owner is tagged
            // with the poster channel rather than the video one.
            shareImpl.shareChannel = "CGPosterDouYin";
        } catch (Exception e) {
            shareImpl.notifyResult("error", e.getMessage());
            XLogFileUtil.logErrorStack("ShareImpl-DY", e);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        shareImpl.notifyResult("error", msg);
    }
}
