/*
 * A non-cancelable dialog that starts downloading an app package as soon as it is created and
 * shows progress as a 0–1000 bar. A byte status, changed by download callbacks, drives its text
 * and buttons. The callbacks set 1 when the size is known, 2 on ready or cancel, 3 on pause, 4
 * when the package is downloaded, 5 on error and 6 when the app is installed. The right button
 * launches the app at 6, installs at 4, and otherwise dismisses and forwards the click. On
 * activity resume and in onDestroy it re-checks or cancels the download. Dismissing removes the
 * download, network and lifecycle listeners and pauses the download.
 */
package com.netease.android.zennorio.gaming.view.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.common.lib.core.gaming.databinding.GamingDialogBadNetworkDownloadBinding
import app.minigame.download.MiniDownloadData
import app.minigame.download.MiniDownloadHandler
import app.gaming.session.MiniV1ConfigStore
import app.http.cache.NetworkHelper
import app.http.cache.StateListener
import app.ui.dialog.CustomDialog
import app.common.lib.core.utils.view.dp
import app.common.lib.core.utils.view.getColorDrawable
import app.common.lib.core.utils.view.getString
import app.common.lib.core.utils.view.setOnClick
import app.webrtc.camera.ViewUtils
import app.xlog.XLogFileUtil
import com.netease.android.zennorio.commonui.R as CommonUiR
import com.netease.android.zennorio.gaming.R

class BadNetworkDownloadDialog(
    context: Activity,
    private val miniDownloadData: MiniDownloadData,
    private val actionListener: View.OnClickListener?,
) :
    CustomDialog(context, CommonUiR.style.AppTheme_DialogTheme), MiniDownloadHandler.MiniDownloadObserver,
    StateListener, LifecycleObserver {

    private lateinit var binding: GamingDialogBadNetworkDownloadBinding
    /**
     * Each dialog creates its own controller, registered and unregistered in onCreate and
     * onDismiss.
     */
    private val downloader: MiniDownloadHandler.MiniDownloadController = MiniDownloadHandler().MiniDownloadImpl()
    /**
     * Starts at 0, which refreshViews treats like any non-4/6 status: progress shown, left button
     * hidden, right button reading retry.
     */
    private var downloadStatus: Byte = 0
    /**
     * Becomes true only after an onProgress callback, so onComplete auto-installs only when
     * progress was seen during this dialog.
     */
    private var downloadStarted = false

    /**
     * Null when the activity is not a LifecycleOwner; then the resume re-check never runs.
     */
    private val activityLifecycle: Lifecycle? = (context as? LifecycleOwner)?.lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = GamingDialogBadNetworkDownloadBinding.inflate(layoutInflater)

        contentView = binding.root
        contentParams = FrameLayout.LayoutParams(dp(294), FrameLayout.LayoutParams.WRAP_CONTENT)
        background = getColorDrawable(R.color.white)
        cornerRadius = dp(16)

        cancelable = false
        super.onCreate(savedInstanceState)

        // The bar counts per mille; setProgress shows progress / 10 as the percentage text.
        binding.progressBar.max = 1000

        binding.leftBtn.setOnClick {
            dismiss()
            actionListener?.onClick(it)
        }
        binding.rightBtn.setOnClick {
            // The same button launches, installs or gives up depending on status; refreshViews
            // sets its label to match.
            when (downloadStatus) {
                6.toByte() -> {
                    downloader.launchApp(context, miniDownloadData.appId)
                }
                4.toByte() -> {
                    downloader.installApk(context)
                }
                else -> {
                    dismiss()
                    actionListener?.onClick(it)
                }
            }
        }

        // Views are initialised and both listeners registered before startDownload, so callbacks
        // fired by the start land on a ready binding.
        setProgress(0)
        refreshViews()
        downloader.addListener(this)
        NetworkHelper.addListener(this)
        downloader.startDownload(context, miniDownloadData)

        activityLifecycle?.addObserver(this)
    }

    /**
     * Overridden only to make onStart and onStop public.
     */
    public override fun onStart() = super.onStart()

    public override fun onStop() = super.onStop()

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        downloader.removeListener(this)
        // Dismissing pauses rather than cancels the download.
        downloader.pauseDownload()
        NetworkHelper.removeListener(this)
        activityLifecycle?.removeObserver(this)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onLifecycleResume() {
        XLogFileUtil.logInfo(Companion.TAG, "lifecycle resume")
        // On return to the activity, a paused (3) or failed (5) download is cancelled. At 4 or 6
        // the install state is re-checked, since the app may have been installed, uninstalled or
        // its file deleted meanwhile.
        when (downloadStatus) {
            3.toByte(),
            5.toByte() -> {
                downloader.cancelDownload()
            }
            4.toByte(),
            6.toByte() -> {
                if (downloader.isAppInstalled(context, miniDownloadData.appId)) {
                    setDownloadStatus(6)
                } else if (downloader.isApkDownloaded()) {
                    setDownloadStatus(4)
                } else {
                    XLogFileUtil.logInfo(Companion.TAG, "maybe uninstall or delete file")
                    // Neither an installed app nor a downloaded file remains, so the dialog is
                    // cancelled.
                    cancel()
                }
            }
        }
    }

    override fun onSizeKnown() {
        // If the package file already exists, the dialog jumps to status 4 without preparing a new
        // download.
        if (downloader.isApkDownloaded()) {
            setDownloadStatus(4)
        } else {
            setDownloadStatus(1)
            // Stores false under "mini_store"/"is_download_complete"; onComplete stores true.
            MiniV1ConfigStore.INSTANCE.putBoolean("mini_store", "is_download_complete", false)
            downloader.prepareDownload(context, miniDownloadData, false)
            // The size check avoids dividing by zero in updateProgress; with a known size, bytes
            // already on disk show at once.
            if (miniDownloadData.size > 0) {
                updateProgress(downloader.getDownloadedSize(), miniDownloadData.size)
            }
        }
    }

    /**
     * No-op; the progress bar reacts to onProgress instead.
     */
    fun onDownloadStart() {
    }

    override fun onError(code: Int, msg: String?) {
        XLogFileUtil.logInfo(Companion.TAG, "download error, code:${code}, message:$msg")
        setDownloadStatus(5)
    }

    override fun onComplete() {
        setDownloadStatus(4)
        MiniV1ConfigStore.INSTANCE.putBoolean("mini_store", "is_download_complete", true)
        // A completion without any observed progress only switches to status 4, leaving
        // installation to the right button.
        if (downloadStarted) {
            downloader.installApk(context)
        }
    }

    override fun onProgress(downloadedSize: Long, totalSize: Long) {
        downloadStarted = true
        updateProgress(downloadedSize, totalSize)
    }

    override fun onCancel2() {
        setDownloadStatus(2)
    }

    override fun onAlreadyInstalled() {
        setDownloadStatus(6)
    }

    override fun onReady(data: MiniDownloadData?) {
        setDownloadStatus(2)
    }

    /**
     * No-op.
     */
    fun onDownloadStop() {
    }

    override fun onPaused(downloadedSize: Long, totalSize: Long) {
        setDownloadStatus(3)
    }

    override fun onDestroy() {
        XLogFileUtil.logInfo(Companion.TAG, "network changed")
        // As on resume, a paused (3) or failed (5) download is cancelled; every other status is
        // left unchanged.
        when (downloadStatus) {
            3.toByte(),
            5.toByte() -> {
                downloader.cancelDownload()
            }
        }
    }

    private fun refreshViews() {
        val status = downloadStatus
        // Once the package is downloaded (4) or installed (6) the progress is irrelevant and is
        // hidden.
        if (status == 4.toByte()
            || status == 6.toByte()) {
            binding.progressBar.visibility = View.GONE
            binding.progressTv.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.VISIBLE
            binding.progressTv.visibility = View.VISIBLE
        }

        val titleView = binding.contentTv
        val confirmButton = binding.leftBtn
        val cancelButton = binding.rightBtn
        val cancelText: Int
        // Only statuses 4 and 6 show the left button, both with retry text; the right button reads
        // install, OK or retry.
        when (status) {
            4.toByte() -> {
                titleView.text = getString(R.string.gaming_bad_network_download_install_tips)
                confirmButton.visibility = View.VISIBLE
                confirmButton.text = getString(R.string.gaming_network_test_retry)
                cancelText = R.string.gaming_install_right_now
            }
            6.toByte() -> {
                titleView.text = getString(R.string.gaming_bad_network_download_launch_tips)
                confirmButton.visibility = View.VISIBLE
                confirmButton.text = getString(R.string.gaming_network_test_retry)
                cancelText = R.string.common_ok
            }
            else -> {
                titleView.text = getString(R.string.gaming_bad_network_download_tips)
                confirmButton.visibility = View.GONE
                cancelText = R.string.common_retry
            }
        }
        cancelButton.text = getString(cancelText)
    }

    private fun setDownloadStatus(status: Byte) {
        // An unchanged status returns early, avoiding a repeated log line and view refresh.
        if (downloadStatus == status) {
            return
        }
        XLogFileUtil.logInfo(Companion.TAG, "update download status: $status")
        downloadStatus = status
        refreshViews()
    }

    private fun setProgress(progress: Int) {
        binding.progressBar.progress = progress
        binding.progressTv.text = ViewUtils.formatStringRes(R.string.gaming_bad_network_download_progress_param, progress / 10)
    }

    private fun updateProgress(downloadedSize: Long, totalSize: Long) {
        // Example: 350 of 1000 bytes gives 1000*350/1000 = 350, shown as 35%. The result is
        // clamped to 0..1000, and totalSize must be nonzero.
        setProgress((1000 * downloadedSize / totalSize).coerceAtMost(1000).coerceAtLeast(0).toInt())
    }

    companion object {
        private const val TAG = "BadNetworkDownloadDialog"
    }
}
