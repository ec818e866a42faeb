/*
 * Builds the list of share targets for a ShareRequest and carries out a share to WeChat, QQ,
 * Weibo, Douyin, the clipboard, a poster screen or device storage. prepareChannels must run first:
 * it stores the request in the shared request field, fills channelItems and registers each SDK
 * that a listed channel needs, once per handler. share then dispatches on the chosen channel
 * string and reads that same request. Results flow back through a ShareCallback in one of three
 * ways: directly, from a download or thumbnail callback, or later through the WeChat listener's
 * pendingCallback. Poster images, videos and thumbnails are fetched off the main thread with
 * Glide, SimpleHttp's executor, a download manager or AsyncTask, and poster copies are posted back
 * to the main handler.
 */
package app.enhance.share;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.cloudgame.enhance.R;
import com.netease.android.cloudgame.enhance.share.ShareStruct;
import com.netease.android.zennorio.network.SimpleHttp;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import app.core2.UpgradeManager;
import app.http.cache.DefaultDownloadManager;
import app.http.cache.DownloadRequest;
import app.http.cache.FileCallback;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.CaptchaService;
import app.ui.contract.TaskHandle;
import app.ui.dialog.DialogFactory;
import app.utils.GamingCallback;
import app.utils.PackageNameUtils;
import app.xlog.XLogFileUtil;
import common.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.io.FilesKt;

/**
 * 分享实现
 */

public final class ShareImpl extends ShareStruct {

    /**
     * There is one handler per service, and each keeps its SDK instance and pending state across
     * calls. share only finds an initialised SDK if prepareChannels ran on this same instance.
     */
    public final WeChatShareHandler weChatHandler = new WeChatShareHandler();
    public final QQShareHandler qqHandler = new QQShareHandler();
    public final SaveImageHandler saveImageHandler = new SaveImageHandler();
    public final WeiboShareImpl weiboHandler = new WeiboShareImpl();
    public final DouYinShareImpl douyinHandler = new DouYinShareImpl();

    /**
     * Holds the entries shown to the user, in the order of request.channel, with CGSaveImage
     * appended for image requests. Each prepareChannels call replaces it.
     */
    public List<ShareStruct.ChannelInfo> channelItems;

    /**
     * Holds the request from the last prepareChannels call. share and the WeChat, QQ and save
     * handlers all read it, so it has to be set before any of them runs.
     */
    public ShareRequest request;

    /**
     * Writes the bitmap as a quality-100 JPEG to <cache>/enhance/share<hash>.jpg, preferring the
     * external cache dir and falling back to the internal one. The name comes from url.hashCode(),
     * so a given url maps to the same file that downloadPoster writes. A negative hash gives a
     * name like share-42.jpg. Returns null if writing fails.
     */
    public static File saveBitmap(Bitmap bitmap, String url) {
        File cacheDir = CGApp.getApplication().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = CGApp.getApplication().getCacheDir();
        }
        String cachePath = cacheDir.getAbsolutePath();
        String fileName = "enhance" + File.separator + "share" + url.hashCode() + ".jpg";
        File file = new File(cachePath, fileName);
        // mkdirs creates the enhance folder on first use. An existing file is deleted because the
        // stream below opens in append mode and would otherwise add to the old bytes.
        file.getParentFile().mkdirs();
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file, true);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
            // The second argument false applies both flags to all users, not only the owner, so a
            // path handed to another app can be opened.
            file.setExecutable(true, false);
            file.setReadable(true, false);
            return file;
        } catch (Exception e) {
            XLogFileUtil.logErrorStack("ShareImpl", e);
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Fetches the poster into <cache>/enhance, preferring the external cache dir. The copied file
     * is named as in loadPosterImage.
     */
    public static void downloadPoster(String url, Callback2<File> callback) {
        File cacheDir = CGApp.getApplication().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = CGApp.getApplication().getCacheDir();
        }
        String cachePath = cacheDir.getAbsolutePath();
        loadPosterImage(url, new File(cachePath, "enhance").getAbsolutePath(), callback);
    }

    /**
     * Downloads url through Glide's disk cache, then copies the cached file to dir/share<hash>.jpg
     * on SimpleHttp's executor. Success and copy failure are posted to the main handler, while a
     * Glide load failure calls onFailure(-1, ...) directly. A given url always yields the same
     * target name, so a newer download replaces the older copy.
     */
    public static void loadPosterImage(final String url, final String dir, final Callback2<File> callback) {
        Glide.with(UpgradeManager.getContext())
            .downloadOnly()
            .load(url)
            .into(new CustomTarget<File>() {

                // Any earlier copy is deleted, then the file is copied with overwrite set and an
                // 8192-byte buffer. Any exception becomes onFailure(-1, message).
                private void copyPosterFile(String dir, String url, File source, Callback2<File> callback) {
                    final File target = new File(dir, "share" + url.hashCode() + ".jpg");
                    target.getParentFile().mkdirs();
                    if (target.exists()) {
                        target.delete();
                    }
                    try {
                        FilesKt.copyTo(source, target, true, 8 * 1024);
                        SimpleHttp.instance.mainHandler.post(() -> callback.onSuccess(target));
                    } catch (Exception e) {
                        XLogFileUtil.logErrorStack("ShareImpl", e);
                        SimpleHttp.instance.mainHandler.post(() -> callback.onFailure(-1, e.getMessage()));
                    }
                }

                @Override
                public void onResourceReady(File file, Transition<? super File> transition) {
                    // The copy runs on the executor so the file I/O stays off Glide's callback
                    // thread.
                    SimpleHttp.instance.execute(() -> copyPosterFile(dir, url, file, callback));
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    callback.onFailure(-1, "image load failed.");
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
    }

    /**
     * Each call writes a new timestamped file, so repeated shares do not overwrite each other. The
     * manager is cancelled after either outcome.
     */
    public static void downloadVideo(String url, String dir, final Callback2<File> callback) {
        File file = new File(dir, "share_video_" + System.currentTimeMillis() + ".mp4");
        final DefaultDownloadManager downloadManager = new DefaultDownloadManager();
        // onFile passes the finished file on. onProgress serves as the failure report here and
        // forwards its code to onFailure. Both paths cancel the manager afterwards.
        downloadManager.callback = new FileCallback() {
            @Override
            public void onFile(File downloaded) {
                XLogFileUtil.logInfo("ShareImpl", "download success, share file:" + downloaded.getAbsolutePath());
                callback.onSuccess(downloaded);
                downloadManager.cancel();
            }

            @Override
            public void onProgress(int code, long size) {
                XLogFileUtil.logInfo("ShareImpl", "download failed, code:" + code);
                callback.onFailure(code, "download failed.");
                downloadManager.cancel();
            }

            @Override
            public void onStart(long size) {
            }

            @Override
            public void onRange(long current, long total) {
            }

            // Every downloaded file is accepted without further checks.
            @Override
            public boolean onCheck(File downloaded) {
                return true;
            }
        };
        // The request targets dir with the timestamped name built above, so each call downloads to
        // a fresh file.
        downloadManager.enqueue(new DownloadRequest(url, dir, file.getName(), 0, 0, Long.MAX_VALUE));
    }

    /**
     * Stores the request and rebuilds channelItems from request.channel. Each known channel string
     * adds one item with its label and icon, so a repeated string adds a repeated item; unknown
     * strings are skipped. SDK setup happens here so that share can rely on it. Example: channels
     * {"WXSession","CGCopy"} on an image request give WXSession then CGSaveImage, because CGCopy
     * needs html.
     */
    @Override
    public void prepareChannels(ShareStruct.ShareRequest request) {
        this.request = request;
        // The list is sized to the channel count. A null or empty channel array leaves it empty
        // and returns before anything else, including the CGSaveImage entry.
        channelItems = new ArrayList<ShareStruct.ChannelInfo>(request.channel == null ? 0 : request.channel.length);
        if (request.channel == null || request.channel.length == 0) {
            return;
        }
        int labelId, iconId;
        for (String channel : request.channel) {
            switch (channel) {
                case "WXSession":
                    labelId = R.string.enhance_share_wx_session;
                    iconId = R.drawable.enhance_share_wechat;
                    addChannel(channel, labelId, iconId);
                    // initWeChat guards itself with a flag, so listing both WeChat channels
                    // registers the API only once.
                    weChatHandler.initWeChat();
                    break;
                case "WXTimeline":
                    labelId = R.string.enhance_share_wx_timeline;
                    iconId = R.drawable.enhance_share_wechat_momemt;
                    addChannel(channel, labelId, iconId);
                    weChatHandler.initWeChat();
                    break;
                case "QQSession":
                    labelId = R.string.enhance_share_qq_session;
                    iconId = R.drawable.enhance_share_qq;
                    addChannel(channel, labelId, iconId);
                    // initTencent has the same once-only guard, shared by both QQ channels.
                    qqHandler.initTencent();
                    break;
                case "QQZone":
                    labelId = R.string.enhance_share_qq_zone;
                    iconId = R.drawable.enhance_share_qqzone;
                    addChannel(channel, labelId, iconId);
                    qqHandler.initTencent();
                    break;
                case "CGCopy":
                    // Copy is offered only for html requests, since share copies the title,
                    // description and url.
                    if (request.isHtml()) {
                        labelId = R.string.enhance_share_cg_copy;
                        iconId = R.drawable.enhance_share_copy;
                        addChannel(channel, labelId, iconId);
                    }
                    break;
                case "CGPoster":
                    // Poster needs both a non-empty poster and an html request.
                    if (!TextUtils.isEmpty(request.poster) && request.isHtml()) {
                        labelId = R.string.enhance_share_cg_poster;
                        iconId = R.drawable.enhance_share_poster;
                        addChannel(channel, labelId, iconId);
                    }
                    break;
                case "CGGroup":
                    labelId = R.string.enhance_share_cg_group;
                    iconId = R.drawable.enhance_share_group;
                    addChannel(channel, labelId, iconId);
                    break;
                case "WBTimeline":
                    addChannel(channel, R.string.enhance_share_wb_timeline, R.drawable.enhance_share_group);
                    // The request is refreshed on every call, but registration below runs only
                    // while sharing is false. This method only ever sets the flag, so later calls
                    // reuse the first wbApi.
                    weiboHandler.request = request;
                    if (weiboHandler.sharing) {
                        break;
                    }
                    weiboHandler.sharing = true;
                    try {
                        AuthInfo authInfo = new AuthInfo(UpgradeManager.getContext(), "YOUR_WEIBO_APP_KEY",
                            null, null);
                        weiboHandler.wbApi = WBAPIFactory.createWBAPI(UpgradeManager.getContext());
                        weiboHandler.wbApi.registerApp(UpgradeManager.getContext(), authInfo);
                        weiboHandler.wbApi.setLoggerEnable(false);
                    } catch (Exception e) {
                        // A failed registration leaves wbApi null, which makes shareToWB return
                        // false.
                        weiboHandler.wbApi = null;
                        XLogFileUtil.logErrorStack("ShareImpl-WB", e);
                    }
                    break;
                case "DouYin":
                    addChannel(channel, R.string.enhance_share_douyin, R.drawable.enhance_share_group);
                    douyinHandler.request = request;
                    // Same once-only guard as Weibo: the SDK init and the broadcast receiver are
                    // set up only on the first DouYin entry, so the receiver is not registered
                    // twice from here.
                    if (douyinHandler.sharing) {
                        break;
                    }
                    douyinHandler.sharing = true;
                    try {
                        DouYinOpenConfig config = new DouYinOpenConfig("YOUR_DOUYIN_CLIENT_KEY");
                        DouYinOpenApiFactory.init(config);
                    } catch (Exception e) {
                        XLogFileUtil.logErrorStack("ShareImpl-DY", e);
                    }
                    try {
                        // Registers the receiver for this action on the app context. A failure is
                        // only logged and does not remove the channel entry.
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("com.aweme.opensdk.action.stay.in.dy");
                        UpgradeManager.getContext().registerReceiver(douyinHandler.new StayInDyReceiver(), intentFilter);
                        XLogFileUtil.logInfo("ShareImpl-DY", "register stay in dy");
                    } catch (Exception e) {
                        XLogFileUtil.logErrorStack("ShareImpl-DY", e);
                    }
                    break;
                default:
                    break;
            }
        }

        // Image requests always offer saving, appended after the listed channels.
        if (request.isImage()) {
            addChannel("CGSaveImage", R.string.enhance_share_cg_poster_save,
                R.drawable.enhance_share_save_image);
        }
    }

    /**
     * Resolves the label string right away through the app context and appends to channelItems,
     * which prepareChannels must already have created.
     */
    public final void addChannel(String channel, int labelId, int iconId) {
        ChannelInfo item = new ChannelInfo(channel,
            UpgradeManager.getContext().getString(labelId), iconId);
        channelItems.add(item);
    }

    /**
     * Dispatches on the channel string the user picked, reading the request stored by
     * prepareChannels. true is returned when a share flow was started and its callback handed over
     * for later results. false is returned when an SDK is missing or its app is not installed. It
     * is also returned for CGCopy, CGPoster and CGSaveImage, which report through callback on
     * their own.
     */
    @Override
    public boolean share(final Activity activity, String platform, final ShareCallback callback) {
        switch (platform) {
            case "WXSession":
                XLogFileUtil.logDebugObjects("share shareWXSession");
                if (weChatHandler.wxApi != null) {
                    if (weChatHandler.wxApi.isWXAppInstalled()) {
                        // Uses scene 0 for the session (WXTimeline uses 1). WeChat's reply arrives
                        // later through WeChatShareListener, which answers the pendingCallback
                        // stored here.
                        weChatHandler.shareToWeChat(0, "WXSession");
                        weChatHandler.pendingCallback = callback;
                        return true;
                    }
                    // A registered API with the app missing shows a toast. A null wxApi, from a
                    // failed or missing init, returns false without a toast.
                    ToastUtils.showToast(R.string.enhance_share_wx_not_support);
                }
                return false;
            case "WXTimeline":
                XLogFileUtil.logDebugObjects("share shareWXTimeline");
                if (weChatHandler.wxApi != null) {
                    if (weChatHandler.wxApi.isWXAppInstalled()) {
                        weChatHandler.shareToWeChat(1, "WXTimeline");
                        weChatHandler.pendingCallback = callback;
                        return true;
                    }
                    ToastUtils.showToast(R.string.enhance_share_wx_not_support);
                }
                return false;
            case "QQSession":
                // cflag 2 for session and 1 for zone is passed through as the share type.
                return qqHandler.shareToQQ(activity, 2, "QQSession", callback);
            case "QQZone":
                return qqHandler.shareToQQ(activity, 1, "QQZone", callback);
            case "CGCopy": {
                XLogFileUtil.logDebugObjects("share shareCopy");
                // Builds the placeholder line, then title, description and url, each skipped when
                // empty. Example: title "A", no description and url "u" give
                // "<placeholder>\nA\nu".
                Object clipService = UpgradeManager.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (!(clipService instanceof ClipboardManager)) {
                    return false;
                }
                StringBuilder copyText = new StringBuilder(UpgradeManager.getContext()
                    .getString(R.string.enhance_share_cg_copy_placeholder));
                copyText.append("\n");
                if (!TextUtils.isEmpty(request.title)) {
                    copyText.append(request.title).append("\n");
                }
                if (!TextUtils.isEmpty(request.description)) {
                    copyText.append(request.description).append("\n");
                }
                if (!TextUtils.isEmpty(request.url)) {
                    copyText.append(request.url);
                }
                ClipboardManager clipboardManager = (ClipboardManager) clipService;
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", copyText.toString()));
                // A copyToast supplied by the request overrides the default message.
                ToastUtils.showToast(TextUtils.isEmpty(request.copyToast) ?
                    UpgradeManager.getContext().getString(R.string.enhance_share_cg_copied) : request.copyToast);
                if (callback != null) {
                    callback.onResult(new ShareResult("OK", "CGCopy", ""));
                }
                return false;
            }
            case "CGPoster":
                // OK is reported as soon as the poster screen is requested, not when it closes.
                UpgradeManager.getVersionChecker().loadPoster(activity, request.copy().setImage());
                if (callback != null) {
                    callback.onResult(new ShareResult("OK", "CGPoster", ""));
                }
                return false;
            case "CGSaveImage": {
                // Storage permission goes through the registered CaptchaService. The first lambda
                // shows the permission dialog. The second hands the TaskHandle to saveImage, which
                // checks whether access was granted.
                CaptchaService captchaService = ServiceRegistry.getService(CaptchaService.class);
                captchaService.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    given -> saveImageHandler.showStoragePermissionDialog(activity, given),
                    given -> saveImageHandler.saveImage(callback, activity, given),
                    activity);
                return false;
            }
            case "WBTimeline":
                return shareToWB(activity, callback);
            case "DouYin":
                return shareDouYin(activity, callback);
            default:
                return false;
        }
    }

    /**
     * Needs the wbApi set up by prepareChannels and an installed app. Each type check runs on its
     * own, so a request that answers true to several checks starts several shares. callback is
     * stored at the end for the handler's later results. Empty text reports an error at once
     * instead of sending.
     */
    private boolean shareToWB(final Activity activity, ShareCallback callback) {
        XLogFileUtil.logDebugObjects("share shareWBTimeline");
        if (weiboHandler.wbApi == null) {
            return false;
        }
        if (!weiboHandler.wbApi.isWBAppInstalled()) {
            ToastUtils.showToast(R.string.enhance_share_weibo_not_support);
            return false;
        }

        if (weiboHandler.request.isText()) {
            String text = weiboHandler.request.text;
            if (TextUtils.isEmpty(text)) {
                weiboHandler.notifyError("share param error");
                weiboHandler.callback = callback;
                return true;
            }
            TextObject textObj = new TextObject();
            textObj.text = text;
            WeiboMultiMessage message = new WeiboMultiMessage();
            message.textObject = textObj;
            if (weiboHandler.wbApi != null) {
                weiboHandler.wbApi.shareMessage(activity, message, true);
            }
        }
        if (weiboHandler.request.isHtml()) {
            // Builds a webpage card with a random identify per share, the request's title and
            // description, and a default actionUrl when url is empty. The thumbnail is fetched
            // first, and shareWebpage then runs with its bytes.
            final WebpageObject mediaObject = new WebpageObject();
            mediaObject.identify = UUID.randomUUID().toString();
            mediaObject.title = weiboHandler.request.title;
            mediaObject.description = weiboHandler.request.description;
            mediaObject.actionUrl = TextUtils.isEmpty(weiboHandler.request.url)
                ? "https://zennorio.example" : weiboHandler.request.url;
            mediaObject.defaultText = null;
            XLogFileUtil.logDebugObjects("ShareImpl-WB", "share",
                weiboHandler.request.title, weiboHandler.request.channel, weiboHandler.request.icon,
                weiboHandler.request.url);
            String icon = weiboHandler.request.icon;
            ShareStruct.DataCallback thumbCallback = new ShareStruct.DataCallback() {
                @Override
                public void onData(byte[] data) {
                    weiboHandler.shareWebpage(mediaObject, activity, data);
                }
            };
            // Cancels the previous Weibo thumbnail task so only the newest one delivers data,
            // since ThumbnailTask drops results once cancelled.
            if (weiboHandler.thumbTask != null) {
                weiboHandler.thumbTask.cancel(true);
            }
            // Thumbnail bytes are limited to 32768, or null when no quality fits. If the download
            // fails, the app icon is used instead.
            ThumbnailTask thumbTask = new ThumbnailTask(thumbCallback, 32768);
            weiboHandler.thumbTask = thumbTask;
            thumbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, icon);
            weiboHandler.shareChannel = "WBTimeline";
        }
        if (weiboHandler.request.isImage()) {
            // The poster is copied into the persistent files dir rather than the cache, using
            // external storage when available.
            final String url = weiboHandler.request.getPosterUrl();
            File filesDir = CGApp.getApplication().getExternalFilesDir(null);
            if (filesDir == null) {
                filesDir = CGApp.getApplication().getFilesDir();
            }
            loadPosterImage(url, filesDir.getAbsolutePath(), new WeiboImageShareCallback(weiboHandler, activity));
        }
        if (weiboHandler.request.isVideo()) {
            final String url = weiboHandler.request.video;
            // The video downloads to a timestamped file in the same files dir. An empty video url
            // is reported as an error at once.
            if (!TextUtils.isEmpty(url)) {
                File filesDir = CGApp.getApplication().getExternalFilesDir(null);
                if (filesDir == null) {
                    filesDir = CGApp.getApplication().getFilesDir();
                }
                downloadVideo(url, filesDir.getAbsolutePath(), new WeiboVideoShareCallback(weiboHandler, activity));
            } else {
                weiboHandler.notifyError("share param error");
            }
        }
        weiboHandler.callback = callback;
        return true;
    }

    /**
     * Creates the API for this activity and returns false when creation fails or the app is
     * missing. Text and html are answered with an error at once. Images go through downloadPoster
     * and videos through shareVideo. A mini-program request uses the poster when getPosterUrl is
     * non-empty and otherwise the video; for example, an empty poster url calls shareVideo.
     */
    private boolean shareDouYin(final Activity activity, ShareCallback callback) {
        XLogFileUtil.logDebug("ShareImpl-DY", "shareDouYin");
        final DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(activity);
        if (douYinOpenApi == null) {
            XLogFileUtil.logError("ShareImpl-DY", "douYinOpenApi create fail");
        } else if (!douYinOpenApi.isAppInstalled()) {
            ToastUtils.showToast(R.string.enhance_share_douyin_not_support);
        } else {
            if (douyinHandler.request.isText() || douyinHandler.request.isHtml()) {
                douyinHandler.notifyResult("error", "not support");
            }

            if (douyinHandler.request.isImage()) {
                downloadPoster(douyinHandler.request.getPosterUrl(),
                    new DouYinImageShareCallback(douyinHandler, douYinOpenApi));
            }

            if (douyinHandler.request.isVideo()) {
                douyinHandler.shareVideo(douYinOpenApi);
            }

            if (douyinHandler.request.isMiniProgram()) {
                if (!TextUtils.isEmpty(douyinHandler.request.getPosterUrl())) {
                    downloadPoster(douyinHandler.request.getPosterUrl(),
                        new DouYinImageShareCallback(douyinHandler, douYinOpenApi));
                } else {
                    douyinHandler.shareVideo(douYinOpenApi);
                }
            }
            douyinHandler.callback = callback;
            return true;
        }
        return false;
    }

    /**
     * Holds the WeChat API and the single pending share. pendingCallback and pendingChannel
     * describe the one share that WeChatShareListener will report, and a new share overwrites
     * them, so only the latest share gets a result.
     */
    public class WeChatShareHandler {

        public boolean initialized = false;

        public IWXAPI wxApi;

        public ShareCallback pendingCallback;
        public String pendingChannel;

        /**
         * Shared by loadThumbnail and loadThumb, so starting either one cancels whichever
         * thumbnail job is still running.
         */
        public AsyncTask<Object, Boolean, byte[]> thumbTask;

        public void initWeChat() {
            if (initialized) {
                return;
            }
            // The flag is set before registering, so a failed init is not retried and wxApi stays
            // null.
            initialized = true;
            try {
                wxApi = WXAPIFactory.createWXAPI(UpgradeManager.getContext(),
                    "YOUR_WECHAT_APP_ID", true);
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            } catch (Exception e) {
                wxApi = null;
            }
        }

        /**
         * Delivers at most once per stored callback: clearing it after use drops a second response
         * or error for the same share.
         */
        public void notifyResult(String code, String message) {
            if (pendingCallback != null) {
                pendingCallback.onResult(new ShareResult(code, pendingChannel, message));
                pendingCallback = null;
            }
        }

        /**
         * Returns the value handed to setImagePath. When the installed API level and Android 7 or
         * later allow it, this is a FileProvider content uri string with read access granted to
         * the WeChat package. Otherwise it is the plain path below Android 11, and null on Android
         * 11 and later, where the caller embeds the bitmap instead.
         */
        public String getFileUri(File file) {
            // WeChat versions from this API level on read shared files through a FileProvider uri
            if (wxApi != null && wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= 24) {
                try {
                    Uri uri = FileProvider.getUriForFile(UpgradeManager.getContext(),
                        PackageNameUtils.getPackageName(), file);
                    UpgradeManager.getContext().grantUriPermission("com.tencent.mm", uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    return uri.toString();
                } catch (Exception e) {
                    // If the provider cannot map the file, the path-or-null rule below applies.
                    XLogFileUtil.logErrorStack("ShareImpl", e);
                }
            }
            return Build.VERSION.SDK_INT >= 30 ? null : file.getAbsolutePath();
        }

        /**
         * Builds a SendMessageToWX request for each type the request reports; request here is the
         * outer field set by prepareChannels. Html and video wait for a thumbnail before sending,
         * while image first loads and saves the poster bitmap. Transactions are the current time,
         * prefixed with text, img or video for those types. pendingChannel is the channel for text
         * and html and "CGPoster"+channel for image and video, e.g. CGPosterWXTimeline.
         */
        public void shareToWeChat(final int scene, final String channel) {
            if (request.isText()) {
                WXTextObject textObject = new WXTextObject();
                textObject.text = request.text;
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObject;
                msg.description = request.description;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "text" + System.currentTimeMillis();
                req.message = msg;
                req.scene = scene;
                if (wxApi != null) {
                    wxApi.sendReq(req);
                }
                pendingChannel = channel;
            }
            if (request.isHtml()) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = request.url != null && !TextUtils.isEmpty(request.url) ?
                    request.url.replace("http://", "") : "zennorio.example";
                final WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = request.title;
                msg.description = request.description;

                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = scene;
                XLogFileUtil.logDebugObjects("ShareImpl", "share", request.title, request.channel, scene,
                    request.icon, request.url);
                loadThumbnail(request.icon, new ShareStruct.DataCallback() {
                    @Override
                    public void onData(byte[] data) {
                        XLogFileUtil.logDebugObjects("share async");
                        // The thumbnail is attached only when under 32768 bytes. A result of
                        // exactly 32768 or a larger fallback icon is left off, and the message is
                        // sent either way.
                        if (data != null && data.length < 32768) {
                            msg.thumbData = data;
                        }
                        XLogFileUtil.logDebugObjects("share send");
                        if (wxApi != null) {
                            wxApi.sendReq(req);
                        }
                    }
                });
                pendingChannel = channel;
            }
            if (request.isImage()) {
                Glide.with(UpgradeManager.getContext())
                    .asBitmap()
                    .load(request.getPosterUrl())
                    .into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap,
                                                    Transition<? super Bitmap> transition) {
                            // Saving runs on SimpleHttp's executor, and the message is then built
                            // back on the main handler.
                            SimpleHttp.instance.execute(() -> saveAndShare(bitmap, scene, channel));
                        }

                        private void saveAndShare(final Bitmap bitmap, final int scene, final String channel) {
                            final File file = ShareImpl.saveBitmap(bitmap, request.getPosterUrl());
                            SimpleHttp.instance.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null or missing file ends the share with an error through
                                    // notifyResult. By then share has already stored
                                    // pendingCallback.
                                    if (file == null || !file.exists()) {
                                        notifyResult("error", "bitmap save fail.");
                                        return;
                                    }
                                    final WXMediaMessage msg = new WXMediaMessage();
                                    String imagePath = getFileUri(file);
                                    XLogFileUtil.logInfo("ShareImpl", "wx share path:" + imagePath);
                                    WXImageObject imageObject;
                                    // An empty path from getFileUri means the bitmap itself is
                                    // embedded in the image object.
                                    if (TextUtils.isEmpty(imagePath)) {
                                        imageObject = new WXImageObject(bitmap);
                                    } else {
                                        imageObject = new WXImageObject();
                                        imageObject.setImagePath(imagePath);
                                    }
                                    msg.mediaObject = imageObject;
                                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    req.transaction = "img" + System.currentTimeMillis();
                                    req.message = msg;
                                    req.scene = scene;
                                    // The thumb comes from the same bitmap through
                                    // PosterCompressTask. The request is sent when it returns,
                                    // with or without thumb data.
                                    loadThumb(bitmap, new ShareStruct.DataCallback() {
                                        @Override
                                        public void onData(byte[] data) {
                                            XLogFileUtil.logDebugObjects("share async");
                                            if (data != null) {
                                                msg.thumbData = data;
                                            }
                                            XLogFileUtil.logDebugObjects("share send");
                                            if (wxApi != null) {
                                                wxApi.sendReq(req);
                                            }
                                        }
                                    });
                                    // Set inside the posted runnable, so pendingChannel changes
                                    // only after the bitmap has been saved.
                                    pendingChannel = "CGPoster" + channel;
                                }
                            });
                        }
                    });
            }
            if (request.isVideo()) {
                final WXMediaMessage msg = new WXMediaMessage();
                WXVideoObject videoObject = new WXVideoObject();
                // The video is shared by url, so no file is downloaded for WeChat.
                videoObject.videoUrl = request.video;
                msg.mediaObject = videoObject;
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "video" + System.currentTimeMillis();
                msg.title = request.title;
                msg.description = request.description;
                req.message = msg;
                req.scene = scene;
                loadThumbnail(request.icon, new ShareStruct.DataCallback() {
                    @Override
                    public void onData(byte[] data) {
                        if (data != null) {
                            msg.thumbData = data;
                        }
                        if (wxApi != null) {
                            wxApi.sendReq(req);
                        }
                    }
                });
                pendingChannel = "CGPoster" + channel;
            }
        }

        /**
         * Starts a ThumbnailTask for url on the shared pool, limited to 32768 bytes, and cancels
         * the previous job first. A cancelled task never calls its callback, so a superseded share
         * never sends.
         */
        @SuppressLint({"StaticFieldLeak"})
        public final void loadThumbnail(final String url, final ShareStruct.DataCallback callback) {
            if (thumbTask != null) {
                thumbTask.cancel(true);
            }
            thumbTask = new ThumbnailTask(callback, 32768);
            thumbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }

        /**
         * Follows the same replace-and-cancel rule, but compresses an in-memory bitmap with
         * PosterCompressTask.
         */
        public void loadThumb(final Bitmap bitmap, final ShareStruct.DataCallback callback) {
            if (thumbTask != null) {
                thumbTask.cancel(true);
            }
            thumbTask = new PosterCompressTask(this, callback);
            thumbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
        }
    }

    /**
     * Passes the WeChat share response that comes back through handleIntent to the handler's
     * pending callback.
     */
    public static class WeChatShareListener implements IWXAPIEventHandler {
        public final WeChatShareHandler owner;

        public WeChatShareListener(WeChatShareHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
            // OK and user cancel map to fixed codes. Any other error code reports "error" with the
            // SDK's errStr.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                owner.notifyResult("OK", "");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                owner.notifyResult("cancel", "");
            } else {
                owner.notifyResult("error", resp.errStr);
            }
        }
    }

    public class QQShareHandler {

        public boolean initialized = false;

        public Tencent tencent;
        /**
         * Replaced on every share with a new QqShareListener bound to this handler, the callback
         * and the channel.
         */
        public IUiListener listener = null;

        /**
         * Returns false when the SDK did not initialise. Shows a toast and returns false when QQ
         * is missing or cannot push to QZone; this check applies to both channels. Html shares a
         * link card. Image shares download the poster first and return true before it arrives.
         * Other request types return false.
         */
        public final boolean shareToQQ(final Activity activity, final int shareType,
                                       final String channel, final ShareCallback callback) {
            if (tencent == null) {
                return false;
            }
            if (!tencent.isQQInstalled(UpgradeManager.getContext())
                || !Tencent.isSupportPushToQZone(UpgradeManager.getContext())) {
                ToastUtils.showToast(R.string.enhance_share_qq_not_support);
                return false;
            }
            final Bundle params = new Bundle();
            params.putString("appName",
                UpgradeManager.getContext().getString(R.string.app_name));
            params.putInt("cflag", shareType);
            // Uses req_type 1, with the title falling back to the app name and imageUrl to a
            // default logo.
            if (request.isHtml()) {
                params.putInt("req_type", 1);
                params.putString("title",
                    TextUtils.isEmpty(request.title) ? UpgradeManager.getContext().getString(R.string.app_name) : request.title);
                params.putString("summary",
                    request.description);
                params.putString("targetUrl",
                    request.url);
                params.putString("imageUrl",
                    TextUtils.isEmpty(request.icon) ? "https://zennorio.example/logo.png" : request.icon);
                try {
                    listener = new QqShareListener(this, callback, channel);
                    tencent.shareToQQ(activity, params, listener);
                } catch (Exception ignored) {
                    return false;
                }
                return true;
            }
            if (request.isImage()) {
                // params is captured and completed in onSuccess. A download failure reports the
                // plain channel name, while a started share uses "CGPoster"+channel.
                downloadPoster(request.getPosterUrl(), new Callback2<File>() {
                    @Override
                    public void onSuccess(File file) {
                        // local image share type
                        params.putInt("req_type", 5);
                        params.putString("imageLocalUrl", file.getAbsolutePath());
                        XLogFileUtil.logDebugObjects("ShareImpl", "share SHARE_TO_QQ_IMAGE_LOCAL_URL",
                            file.getAbsolutePath());
                        try {
                            listener = new QqShareListener(QQShareHandler.this, callback,
                                "CGPoster" + channel);
                            tencent.shareToQQ(activity, params, listener);
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        if (callback != null) {
                            callback.onResult(new ShareResult("error", channel,
                                errorMessage));
                        }
                    }
                });
                return true;
            }
            return false;
        }

        public void initTencent() {
            if (initialized) {
                return;
            }

            // The flag is set before createInstance, so a failed call is not retried. tencent then
            // stays null and shareToQQ returns false.
            initialized = true;
            try {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                    UpgradeManager.getContext(), PackageNameUtils.getPackageName());
            } catch (Exception ignored) {
            }
        }

    }

    public class SaveImageHandler {

        /**
         * Stops with an error result and a toast when the TaskHandle reports no grant. Otherwise
         * it loads the poster as a bitmap into PosterSaveTarget, together with the url, activity
         * and callback.
         */
        public void saveImage(final ShareCallback callback, final Activity activity, TaskHandle taskHandle) {
            if (!taskHandle.isGranted()) {
                if (callback != null) {
                    callback.onResult(new ShareResult("error", "CGSaveImage", "no permission"));
                }
                ToastUtils.showToast(R.string.enhance_share_no_permission);
                return;
            }

            final String posterUrl = request.getPosterUrl();
            Glide.with(UpgradeManager.getContext())
                .asBitmap()
                .load(posterUrl)
                .into(new PosterSaveTarget(this, posterUrl, activity, callback));
        }

        /**
         * Shows an OK/Cancel dialog about the storage permission. The two listeners wrap the same
         * permission callback.
         */
        public void showStoragePermissionDialog(Activity activity, GamingCallback taskHandleCallback) {
            DialogFactory.INSTANCE.createOkCancelDialog(activity, R.string.common_permission_storage_title,
                R.string.common_permission_storage_request_tip,
                new ActionClickListener(taskHandleCallback), new ClearClickListener(taskHandleCallback))
                .show();
        }
    }

    /**
     * Downloads an image from a url string and returns JPEG bytes no larger than maxBytes, or null
     * when no quality fits. If the url is missing or the download or decode fails, it returns the
     * app icon as a quality-100 JPEG with no size limit, or null if that fails too. Results reach
     * callback on the main thread only while the task is not cancelled.
     */
    public static class ThumbnailTask extends AsyncTask<Object, Boolean, byte[]> {

        public final DataCallback callback;
        public final int maxBytes;

        public ThumbnailTask(DataCallback callback, int maxBytes) {
            this.callback = callback;
            this.maxBytes = maxBytes;
        }

        @Override
        public byte[] doInBackground(Object... params) {
            // Only a non-empty String first parameter triggers a download.
            if (params != null && params.length >= 1 && params[0] instanceof String
                && !TextUtils.isEmpty((String) params[0])) {
                String url = (String) params[0];
                InputStream stream = null;
                InputStream inputStream = null;
                Bitmap bmp = null;
                try {
                    final URL aURL = new URL(url);
                    final URLConnection conn = aURL.openConnection();
                    conn.connect();
                    stream = conn.getInputStream();
                    inputStream = new BufferedInputStream(stream, 8192);
                    bmp = BitmapFactory.decodeStream(inputStream);
                    // Returns from inside try. The finally block still closes both streams and
                    // recycles the decoded bitmap after its bytes are produced, and a null decode
                    // fails here and falls through to the icon.
                    return compressToLimit(bmp);
                } catch (Exception ignored) {
                    // falls back to the app icon below
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (bmp != null) {
                        try {
                            bmp.recycle();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            // Fallback: the bundled app icon.
            Bitmap bmp = null;
            ByteArrayOutputStream output = null;
            try {
                bmp = BitmapFactory.decodeResource(UpgradeManager.getContext().getResources(),
                    R.drawable.enhance_icon);
                output = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
                return output.toByteArray();
            } catch (OutOfMemoryError | Exception ignored) {
                return null;
            } finally {
                if (bmp != null) {
                    try {
                        bmp.recycle();
                    } catch (Exception ignored) {
                    }
                }
                if (null != output) {
                    try {
                        output.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        @Override
        public void onPostExecute(byte[] data) {
            super.onPostExecute(data);
            // A cancelled task drops its result, which is how cancelling the previous task keeps
            // an older share from sending.
            if (!isCancelled()) {
                callback.onData(data);
            }
        }

        /**
         * Lowers the JPEG quality until the bytes fit maxBytes, in steps of 100, 90, ..., 10 and
         * then 9, 8, ..., 1. Example: if quality 10 is still too large, the next try is 9, not 0.
         * If even quality 1 is too large, the next step reaches 0 and null is returned.
         */
        public final byte[] compressToLimit(Bitmap bitmap) {
            int quality = 100;
            byte[] data = compressToQuality(bitmap, quality);
            XLogFileUtil.logInfoObjects("ShareImpl", "bmpToByteArray", data.length);
            while (data.length > maxBytes) {
                quality = quality > 10 ? quality - 10 : quality - 1;
                if (quality <= 0) {
                    data = null;
                    break;
                }
                data = compressToQuality(bitmap, quality);
                XLogFileUtil.logInfoObjects("ShareImpl", "bmpToByteArray", data.length);
            }
            return data;
        }

        public byte[] compressToQuality(Bitmap bitmap, int quality) {
            // Crops to a square of the shorter side, taken from the top-left corner with no
            // scaling; for example, 400x300 gives the leftmost 300x300. RGB_565 drops any alpha.
            int width = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
            final Bitmap newBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565);
            ByteArrayOutputStream output = null;
            try {
                output = new ByteArrayOutputStream();
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawBitmap(bitmap, new Rect(0, 0, width, width), new Rect(0, 0, width, width), null);
                newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                return output.toByteArray();
            } finally {
                // The temporary square bitmap is recycled on every path, while the source bitmap
                // is left to the caller.
                if (newBitmap != null) {
                    newBitmap.recycle();
                }
                if (null != output) {
                    try {
                        output.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

    }

}
