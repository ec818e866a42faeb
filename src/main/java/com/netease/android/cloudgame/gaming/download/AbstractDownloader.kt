/*
 * Base for downloaders that save lite videos and screenshots once the user grants storage write
 * permission. Both entry points go through checkPermissionAndGoToReal, which asks CaptchaService
 * for the permission with a rationale dialog and runs the saving step only when it is granted.
 * Screenshots ask for confirmation until the user confirms once, and that answer is kept in
 * screenshotDialogShown and the "gaming_screenshot_dialog" preferences. Videos are throttled and
 * queued on the MediaDownloader that this class must also be.
 */
package com.netease.android.cloudgame.gaming.download

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.core2.UpgradeManager
import app.gaming.session.MiniV1ConfigStore
import app.minigame.download.Marker
import app.minigame.download.MediaDownloader
import app.minigame.download.VideoData
import e.a.a.a.plugin.ServiceRegistry
import app.report.ReporterImpl
import app.ui.contract.CaptchaService
import app.ui.dialog.DialogFactory
import app.webrtc.camera.ViewUtils
import app.xlog.XLogFileUtil
import com.netease.android.zennorio.application.CGApp
import com.netease.android.zennorio.enhance.analysis.ReportLevel
import com.netease.android.cloudgame.gaming.R
import common.util.ToastUtils

abstract class AbstractDownloader<T> : Marker<T> {

    /**
     * In-memory copy of the stored confirmation flag, so the preferences are read only while it is
     * false.
     */
    var screenshotDialogShown = false

    override fun downloadLiteVideo(context: Context, videoData: VideoData) {
        XLogFileUtil.logInfo("AbstractDownloader", "downloadLiteVideo: url: $videoData")
        if (!videoData.isValid()) {
            return
        }
        checkPermissionAndGoToReal(context) {
            val downloader = this as MediaDownloader
            // Validity is checked again inside the granted step. A request within 1000 ms of the
            // last accepted one is dropped, so a second tap 400 ms later does nothing.
            if (!videoData.isValid() || System.currentTimeMillis() - downloader.lastUpdate < 1000) {
                return@checkPermissionAndGoToReal
            }
            if (videoData.saveGallery) {
                // The stored flag records that the first-download toast was shown, so the toast
                // appears only once for gallery saves.
                val isFirstDownload = MiniV1ConfigStore.INSTANCE.getBoolean("mini_store", "lite_video_first_download", false)
                if (!isFirstDownload) {
                    ToastUtils.showToast(CGApp.getResources().getString(R.string.gaming_lite_video_first_download))
                    MiniV1ConfigStore.INSTANCE.putBoolean("mini_store", "lite_video_first_download", true)
                }
            }
            downloader.lastUpdate = System.currentTimeMillis()
            // Starts at once only when nothing is queued and nothing is running, so a new item
            // cannot jump ahead of queued ones; otherwise it waits in pendingQueue.
            if (downloader.pendingQueue.isEmpty() && !downloader.downloading) {
                downloader.downloadLiteVideo(videoData)
            } else {
                downloader.pendingQueue.offer(videoData)
            }
        }
    }

    override fun downloadPic(context: Context, urlOrName: T, gameCode: String) {
        XLogFileUtil.logInfo("AbstractDownloader", "downloadPic: url: $urlOrName, gameCode: $gameCode")
        if (TextUtils.isEmpty(gameCode)) {
            return
        }
        // The stored flag is read only while the in-memory one is false, and the result is also
        // copied into the in-memory flag.
        val dialogShown = screenshotDialogShown || CGApp.getApplication()
            .getSharedPreferences("gaming_screenshot_dialog", Context.MODE_PRIVATE)
            .getBoolean("screen_dialog_showed", false).also { screenshotDialogShown = it }

        if (!dialogShown) {
            (UpgradeManager.getDownloader() as ReporterImpl).report(
                ReportLevel.NORMAL, "screenshot_ask",
                hashMapOf("game_code" to ViewUtils.nullToEmpty(gameCode))
            )
            val onListener = View.OnClickListener {
                (UpgradeManager.getDownloader() as ReporterImpl).report(
                    ReportLevel.NORMAL, "screenshot_confirm",
                    hashMapOf("game_code" to ViewUtils.nullToEmpty(gameCode))
                )
                checkPermissionAndGoToReal(context) {
                    saveScreenshot(urlOrName, gameCode)
                }
                screenshotDialogShown = true
                CGApp.getApplication()
                    .getSharedPreferences("gaming_screenshot_dialog", Context.MODE_PRIVATE)
                    .edit().putBoolean("screen_dialog_showed", true).apply()
            }
            // Needs context to resolve to an activity. The give-up button has no listener, so the
            // flag stays unset and the dialog appears again on the next screenshot.
            DialogFactory.INSTANCE.createDialogWithButtons(
                ViewUtils.getActivity(context)!!,
                R.string.gaming_player_just_screen_shot,
                R.string.gaming_is_save_screen_shot,
                R.string.gaming_quit_sure,
                R.string.gaming_virtual_setting_give_up,
                onListener,
                null
            ).show()
            return
        }
        checkPermissionAndGoToReal(context) {
            saveScreenshot(urlOrName, gameCode)
        }
    }

    fun checkPermissionAndGoToReal(context: Context, onGranted: () -> Unit) {
        XLogFileUtil.logInfo("AbstractDownloader", "checkPermissionAndGoToReal")
        ServiceRegistry.getService(CaptchaService::class.java).requestPermission(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            StoragePermissionRationale(context),
            StoragePermissionResultCallback(onGranted),
            ViewUtils.getActivity(context)
        )
    }
}
