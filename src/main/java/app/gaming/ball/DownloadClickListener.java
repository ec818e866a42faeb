/*
 * One click listener type serves three views, chosen by kind. Kinds 0 and 1 record a report event
 * and open a download page through an ACTION_VIEW intent, and kind 2 runs the callback of a
 * DownloadEvent. Each branch casts the owner without checking it, so the owner's type must match
 * the kind.
 */
package app.gaming.ball;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.gaming.R;

import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

/**
 * 进入下载页面监听
 */
public final class DownloadClickListener implements View.OnClickListener {
    public final Object owner;
    /**
     * 0 opens the page named by the config_download_url string resource, 1 opens a fixed address
     * and 2 invokes the event callback; MiniDownloadGameHandler installs exactly these three.
     */
    public final int kind;

    public DownloadClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                ((ReporterImpl) UpgradeManager.getDownloader()).reportV2(ReportLevel.NORMAL, "mini_download_1", null);

                // The report is sent before the try, so it is recorded even when the page cannot
                // be opened; a failed start is only logged under the handler's tag.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(ViewUtils.getStringRes(R.string.config_download_url)));
                    // NEW_TASK lets the start succeed even if the container's context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    MiniDownloadGameHandler handler = (MiniDownloadGameHandler) this.owner;
                    handler.container.getContext().startActivity(intent);
                } catch (Exception e) {
                    XLogFileUtil.logErrorStack(((MiniDownloadGameHandler) this.owner).tag, e);
                }
            }
            break;
            case 1: {
                ((ReporterImpl) UpgradeManager.getDownloader()).reportV2(ReportLevel.NORMAL, "mini_download_2", null);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://download.example/index.html#/download"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    MiniDownloadGameHandler handler = (MiniDownloadGameHandler) this.owner;
                    handler.container.getContext().startActivity(intent);
                } catch (Exception e) {
                    XLogFileUtil.logErrorStack(((MiniDownloadGameHandler) this.owner).tag, e);
                }

            }
            break;
            case 2: {
                ((MiniDownloadGameHandler.DownloadEvent) this.owner).callback.invoke();
            }
            break;
            default:
                // Any other kind throws a NullPointerException, because throw null throws one.
                throw null;
        }

    }
}
