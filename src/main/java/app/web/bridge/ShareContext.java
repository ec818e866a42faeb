/*
 * Shared state for one share flow: the downloads still pending and a single loading dialog reused
 * across download callbacks.
 */
package app.web.bridge;

import android.app.Dialog;
import android.content.Context;

import app.minigame.download.MediaDownloader;
import app.minigame.download.VideoData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import common.util.text.path.KeyIndexer;

public final class ShareContext {
    public final Context context;
    public final HandleBusiness handleBusiness;
    public final MediaDownloader downloader;
    /**
     * Tasks leave this list from their download callbacks, on finish or failure.
     */
    public final List<VideoData> pendingTasks = new ArrayList<>();
    public Dialog loadingDialog;

    public ShareContext(Context context, HandleBusiness handleBusiness,
                        MediaDownloader downloader) {
        this.context = context;
        this.handleBusiness = handleBusiness;
        this.downloader = downloader;
    }

    /**
     * The share data goes out as its JSON string through the auth listener held by the
     * HandleBusiness.
     */
    public final void sendShareResult(JSONObject data) {
        HandleBusiness handler = this.handleBusiness;
        String str = data.toString();
        KeyIndexer.logMessage("ngshare compat,", str, "HandleBusiness");
        handler.businessHandler.showMessage(str);
    }
}
