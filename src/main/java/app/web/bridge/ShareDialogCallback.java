/*
 * Download listener for one shared video: it shows the shared loading dialog while the file
 * downloads, and once done adds the local path to the share data and either starts a direct share
 * for channel value 302 or sends the data on through the share context. On failure or finish the
 * dialog is dismissed and the task leaves the context's pending list.
 */
package app.web.bridge;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.android.cloudgame.commonui.R;
import com.netease.android.zennorio.commonui.dialog.BaseDialog;

import app.core2.UpgradeManager;
import app.minigame.download.DownloadHandlerListener;
import app.minigame.download.VideoData;
import app.webrtc.camera.ViewUtils;
import app.ui.dialog.CustomDialog;
import app.xlog.XLogFileUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public final class ShareDialogCallback implements DownloadHandlerListener {
    public final VideoData task;
    public final ShareContext shareContext;
    public final JSONObject shareData;

    public ShareDialogCallback(VideoData task, ShareContext shareContext, JSONObject shareData) {
        this.task = task;
        this.shareContext = shareContext;
        this.shareData = shareData;
    }

    @Override
    public void onStarted() {
        Activity activity;
        // Built only once per share context, and only when the context resolves to an activity;
        // without one, nothing is shown.
        if (shareContext.loadingDialog == null &&
                (activity = ViewUtils.getActivity(shareContext.context)) != null) {
            String spinnerText = ViewUtils.getStringRes(R.string.common_please_wait);
            CustomDialog loadingDialog = new CustomDialog(activity, R.style.AppTheme_DialogTheme);
            loadingDialog.layoutRes = R.layout.common_dialog_loading_layout;
            loadingDialog.title = null;
            loadingDialog.message = null;
            loadingDialog.cornerRadius = ViewUtils.dpToPx(4);
            loadingDialog.windowMode = BaseDialog.WindowMode.WRAP;
            loadingDialog.cancelable = true;
            loadingDialog.dismissListener = null;
            // The dialog is created before the message view is looked up, so its layout is in
            // place for findViewById.
            loadingDialog.create();
            if (!TextUtils.isEmpty(spinnerText)) {
                View spinnerView = loadingDialog.findViewById(R.id.state_message);
                TextView statusView = (TextView) spinnerView;
                statusView.setText(spinnerText);
            }
            shareContext.loadingDialog = loadingDialog;
            // Outside taps do not dismiss it, so the spinner stays until the download ends.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        Dialog dialog = shareContext.loadingDialog;
        if (dialog != null) dialog.show();
    }

    @Override
    public void onFailed(int code, long extra) {
        Dialog dialog = shareContext.loadingDialog;
        if (dialog != null) dialog.dismiss();
        XLogFileUtil.logError("HandleNGShareCompat", "fail, code:" + code);
        shareContext.pendingTasks.remove(task);
    }

    @Override
    public void onFinished(File videoFile) {
        try {
            Dialog dialog = shareContext.loadingDialog;
            if (dialog != null) dialog.dismiss();

            shareData.put("videoUrl", videoFile.getAbsolutePath());
            shareContext.pendingTasks.remove(task);

            // optInt yields 0 for a missing channel, so such data takes the sendShareResult path.
            if (shareData.optInt("shareChannel") == 302) {
                HashMap map = new HashMap();
                map.put("channel", new String[]{"DouYin"});
                map.put("direct_channel", "DouYin");
                map.put("video", videoFile.getAbsolutePath());
                map.put("type", 3);
                // The direct share sends a JSON map with one fixed channel name, the local video
                // path and type 3, and the shared log listener gets the results.
                UpgradeManager.versionChecker.share(
                        ViewUtils.getActivity(shareContext.context),
                        new Gson().toJson(map),
                        ShareLogListener.instance);
            } else {
                shareContext.sendShareResult(shareData);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is rethrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
