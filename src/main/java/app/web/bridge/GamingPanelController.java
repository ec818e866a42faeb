/*
 * Routes results from an in-game panel back into the gaming session as session input, but only
 * while the panel is still attached to a window. Construction pulls the uploader and downloader
 * out of the session and creates the login handler, which starts a login at once. Camera and mic
 * flags reach the owned device handler through setDeviceState.
 */
package app.web.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.android.cloudgame.gaming.view.notify.UploadHandler;

import app.minigame.download.MediaDownloader;
import app.input.mapping.MobileKeyboardView;
import app.gaming.session.GamingSession;
import e.a.a.a.c.upload.ImageUploader;
import common.util.ToastUtils;

public final class GamingPanelController {
    public UploadHandler uploadHandler;
    public LocationFetcher qrPanel = null;
    public HandleBusiness businessHandler = null;
    public ShareContext shareHandler;
    public MobileKeyboardView.ViewHolder callback = null;
    public final ImageUploader sessionInfo;
    public final MediaDownloader downloadInfo;
    public final MobileDeviceHandler deviceHandler = new MobileDeviceHandler();

    public void setDeviceState(boolean cameraOn, boolean micOn) {
        deviceHandler.cameraOn = cameraOn;
        deviceHandler.micOn = micOn;
    }

    public final void showNotice(FrameLayout panel, String text) {
        Context context;
        // A detached panel starts no locating; the fetcher is made on first use and reused
        // afterwards.
        if (!androidx.core.view.ViewCompat.isAttachedToWindow(panel)) return;
        if (qrPanel == null) {
            qrPanel = new LocationFetcher();
        }
        context = panel.getContext();
        final FrameLayout panelRef = panel;
        qrPanel.startLocating(context, text, result -> {
            // The result can arrive after the panel was removed, so the attachment check is
            // repeated before sending.
            if (!androidx.core.view.ViewCompat.isAttachedToWindow(panelRef)) return;
            ToastUtils.getGamingSession(panelRef.getContext()).sendInput(13, result);
        });
    }

    public GamingPanelController(View owner, GamingSession session) {
        this.sessionInfo = (ImageUploader) session.getMetrics();
        this.downloadInfo = (MediaDownloader) session.getLogs();
        this.businessHandler = new HandleBusiness(owner, session);
    }

    public void onUploadResult(FrameLayout panel, UploadHandler.UploadEvent event) {
        UploadHandler handler = uploadHandler;
        if (handler != null) {
            handler.updateStatus(event);
        }
        // The upload handler above sees every event, but only a SUCCESS with a non-empty URL on an
        // attached panel is sent on.
        if (androidx.core.view.ViewCompat.isAttachedToWindow(panel) && event.status == UploadHandler.UploadStatus.SUCCESS && !TextUtils.isEmpty(event.url)) {
            ToastUtils.getGamingSession(panel.getContext()).sendInput(18, event.url);
        }
    }
}
