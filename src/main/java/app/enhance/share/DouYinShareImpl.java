/*
 * Builds and sends DouYin video shares from a ShareStruct.ShareRequest and reports the outcome to
 * the stored ShareCallback. shareVideo either uses a local file directly or downloads a remote one
 * into the cache. shareFile then wraps the file in a Share.Request made by buildRequest, with its
 * path converted by toShareUri. request must be set before any of these run, because buildRequest
 * reads its fields without a null check. notifyResult clears callback after use, so only the first
 * result reaches it; StayInDyReceiver reports success through the same path.
 */
package app.enhance.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.cloudgame.enhance.share.ShareStruct;

import app.core2.UpgradeManager;
import app.utils.PackageNameUtils;
import app.xlog.XLogFileUtil;

import java.io.File;
import java.util.ArrayList;

public class DouYinShareImpl {

    /**
     * Reports an OK result when DouYin broadcasts that the user stayed in the app after sharing,
     * using the enclosing instance's callback and channel.
     */
    public class StayInDyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent someIntent) {
            XLogFileUtil.logInfoObjects("ShareImpl-DY", "stay in dy:" + someIntent);
            notifyResult("OK", "stay in dy");
        }
    }

    public ShareStruct.ShareRequest request;
    public boolean sharing = false;

    public ShareStruct.ShareCallback callback;
    /**
     * Channel of the last share sent; a result reported before any share has been sent carries
     * null.
     */
    public String shareChannel;


    public final void shareVideo(final DouYinOpenApi api) {
        final String video = request.video;
        // A null or empty video fails at once with a parameter error, before any file or network
        // work.
        if (TextUtils.isEmpty(video)) {
            notifyResult("error", "share param error");
            return;
        }

        // A path that does not start with "http" and names an existing file is shared directly;
        // anything else, including a local path that no longer exists, is passed to the download
        // step.
        if (video != null && !video.startsWith("http") && new File(video).exists() ) {
            shareFile(new File(video), api);
        } else {
            ShareStruct.Callback2 cb = new ShareStruct.Callback2() {
                @Override
                public void onSuccess(Object data) {
                    File file = (File)data;
                    shareFile(file, api);
                }

                @Override
                public void onFailure(int code, String msg) {
                    notifyResult("error", msg);
                }
            };

            // Prefers the external cache and falls back to the internal cache when
            // getExternalCacheDir returns null because external storage is unavailable.
            File fileDir = CGApp.getApplication().getExternalCacheDir();
            if (fileDir == null) {
                fileDir = CGApp.getApplication().getCacheDir();
            }

            File destFile = new File(fileDir, "enhance");
            ShareImpl.downloadVideo(video, destFile.getAbsolutePath(), cb);
        }
    }

    /**
     * Creates the base request used by both video and image shares: an optional single hashtag,
     * optional mini-program info and the local entry activity that receives DouYin's response.
     */
    public final Share.Request buildRequest() {
        Share.Request request = new Share.Request();
        if (!TextUtils.isEmpty(this.request.tag)) {
            ArrayList<String> tags = new ArrayList<>();
            tags.add(this.request.tag);
            request.mHashTagList = tags;
        }
        // 尝试生成抖音小程序入口
        if (!TextUtils.isEmpty(this.request.url)) {
            Uri parsedUri = Uri.parse(this.request.url);
            String appId = parsedUri.getQueryParameter("app_id");
            String startPage = parsedUri.getQueryParameter("start_page");
            // Mini-program info is attached only when the url carries both app_id and start_page.
            // For example, ?app_id=a1&start_page=p gives app id a1 and app url p, and title and
            // description fall back to the request's own fields when app_title or description is
            // absent.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(startPage)) {
                String title = parsedUri.getQueryParameter("app_title");
                String desc = parsedUri.getQueryParameter("description");
                MicroAppInfo microAppInfo = new MicroAppInfo();
                microAppInfo.setAppTitle(TextUtils.isEmpty(title) ? this.request.title : title);
                microAppInfo.setDescription(TextUtils.isEmpty(desc) ? this.request.description : desc);
                microAppInfo.setAppId(appId);
                microAppInfo.setAppUrl(startPage);
                request.mMicroAppInfo = microAppInfo;
                XLogFileUtil.logInfoObjects("ShareImpl-DY", "has micro info");
            }
        }
        request.callerLocalEntry = "com.netease.android.cloudgame.douyinapi.DouYinEntryActivity";

        return request;
    }

    public final String toShareUri(final DouYinOpenApi api, File file) {
        String result;
        // A plain absolute path is used when DouYin cannot read FileProvider URIs or the system is
        // below API 24. Otherwise a content URI is built with the package name as authority, and
        // read access is granted to the DouYin package.
        if (!api.isShareSupportFileProvider() || Build.VERSION.SDK_INT < 24) {
            result = file.getAbsolutePath();
        } else {
            Uri uri = FileProvider.getUriForFile(UpgradeManager.getContext(), PackageNameUtils.getPackageName(), file);
            UpgradeManager.getContext().grantUriPermission("com.ss.android.ugc.aweme", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            result = uri.toString();
        }
        return result;
    }

    /**
     * Delivers one result with the current channel, then clears callback even if it was already
     * null, so a second call reports nothing.
     */
    public final void notifyResult(String status, String msg) {
        ShareStruct.ShareCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(new ShareStruct.ShareResult(status, shareChannel, msg));
        }
        this.callback = null;
    }

    public final void shareFile(File file, DouYinOpenApi api) {
        Share.Request request = buildRequest();

        ArrayList<String> videoPaths = new ArrayList<>();
        videoPaths.add(toShareUri(api, file));

        // 构造一个mediaObject对象
        VideoObject videoObject = new VideoObject();
        videoObject.mVideoPaths = videoPaths;

        // 向分享的mediaContent添加待分享媒介对象
        request.mMediaContent = new MediaContent();
        request.mMediaContent.mMediaObject = videoObject;
        api.share(request);

        // Set after api.share, so results reported later are tagged as video shares.
        shareChannel = "DouYin";
    }
}
