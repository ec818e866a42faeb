/*
 * Downloads lite videos into an app cache folder and screenshots straight into the public
 * Downloads folder, each through DefaultDownloadManager. A video request first checks an in-memory
 * cache keyed by URL, checking each entry against the recorded file size. Otherwise it starts a
 * bandwidth-capped download whose DownloadCallback reports progress on the global event bus and,
 * on completion, caches the file and calls handleDownloaded. For gallery saves, that method copies
 * the file to public Downloads in the background and asks the media scanner to index it.
 * finishCurrent resets the shared downloading and progress state, starts the next queued request
 * and clears the persisted unfinished marker.
 */
package app.minigame.download

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import app.async.AsyncTaskExecutor
import app.async.ResultCallback2
import app.config.CustomizeSettingsConfig
import app.gaming.launcher.SpeedTestStore
import app.gaming.session.MiniV1ConfigStore
import app.http.cache.DefaultDownloadManager
import app.http.cache.DownloadRequest
import app.http.cache.FileCallback
import app.http.cache.NetworkHelper
import app.core2.UpgradeManager
import common.util.ToastUtils
import app.utils.JsonUtils
import app.webrtc.camera.ViewUtils
import app.xlog.XLogFileUtil
import com.netease.android.zennorio.application.CGApp
import com.netease.android.zennorio.enhance.analysis.ReportLevel
import com.netease.android.zennorio.gaming.R
import com.netease.android.cloudgame.gaming.download.AbstractDownloader
import app.report.ReporterImpl
import enhance.event.DefaultEventBus
import data.flag.CountFlag
import enhance.event.EventBuses
import java.io.File
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.Callable

/**
 * 视频、截屏文件等下载能力
 */
class MediaDownloader : AbstractDownloader<String>() {

    var screenshotTask: DefaultDownloadManager? = null
    var videoTask: DefaultDownloadManager? = null
    var downloading = false
    /**
     * Last percentage seen by onRange; an event is posted only when a new value exceeds it.
     */
    private var progress = 0
    var lastUpdate = 0L
    @JvmField val logTag = "CommonDownloader"
    /**
     * Requests waiting their turn; finishCurrent takes one from the head each time a download
     * ends.
     */
    val pendingQueue = LinkedList<VideoData>()
    private val cachedFiles = HashMap<String, Pair<String, Long>>() // <url, <file, fileSize>

    override fun downloadLiteVideo(videoData: VideoData) {
        // The listener is told the download has started before any outcome is reported for this
        // request.
        videoData.listener?.onStarted()
        // A cache hit counts only if the file still exists with exactly the recorded length. For
        // example, 1,048,576 bytes recorded but 1,000,000 on disk drops the entry and downloads
        // again.
        val cachedFile = cachedFiles[videoData.url]
        if (cachedFile != null) {
            val file = File(cachedFile.first)
            if (file.exists() && file.length() == cachedFile.second) {
                handleDownloaded(file, videoData)
                return
            } else {
                cachedFiles.remove(videoData.url)
            }
        }

        if (videoData.saveGallery) { // 标记视频下载未完成
            // The whole request is saved as JSON; finishCurrent overwrites it with an empty string
            // once a gallery save ends.
            MiniV1ConfigStore.INSTANCE.putString3("mini_store", "lite_video_unfinished", JsonUtils.toJson(videoData))
        }
        // The StringBuilder receiver is unused, and the block yields the File from apply. A plain
        // file named download_cache is removed first so mkdirs can create the directory in its
        // place.
        val downloadDir = StringBuilder().run {
            val appContext = CGApp.getApplication()
            val externalCacheDir = appContext.externalCacheDir
            File(externalCacheDir, "download_cache").apply {
                if (exists() && isFile) {
                    delete()
                }
                if (!exists()) {
                    mkdirs()
                }
            }
        }
        // The name comes from the current millisecond time, so each attempt, including a retry,
        // writes to a fresh file.
        val destFilePath =
            StringBuilder().run {
                append(downloadDir.absolutePath).append(File.separator)
                append(buildVideoFileName())
                toString()
            }

        XLogFileUtil.logInfo(logTag, "doDownloadLiteVideo destFilePath: $destFilePath")
        val url = videoData.url
        val size = videoData.size
        val isTip = videoData.isTip
        if (videoData.saveGallery) {
            (EventBuses.globalBus as DefaultEventBus).post(CountFlag(0, true))
        }
        downloading = true
        progress = 0

        // One manager is kept and reused for every video request, and its callback is replaced for
        // each new request.
        if (videoTask == null) {
            videoTask = DefaultDownloadManager()
        }

        //--配置 下载带宽限制参数--
        val maxPercent = CustomizeSettingsConfig.INSTANCE.getFloat("lite_video_download", "max_bandwidth_percent", 0.8f)
        videoTask?.enqueue(
            DownloadRequest(
                url,
                destFilePath,
                (SpeedTestStore.getBandwidth() * maxPercent).toLong()
            )
        )
        // The callback captures this request's path, URL and flags, so progress and results are
        // tied to this request only.
        videoTask?.callback = DownloadCallback(size, videoData.saveGallery, destFilePath, url, videoData, isTip)
    }

    /**
     * The next queued request is started before the shared state is reset and the bus is told the
     * current download has ended.
     */
    private fun finishCurrent(saveGallery: Boolean) {
        if (pendingQueue.isNotEmpty()) {
            pendingQueue.poll()?.run {
                downloadLiteVideo(this)
            }
        }
        (EventBuses.globalBus as DefaultEventBus).post(CountFlag(0, false))
        downloading = false
        progress = 0
        // 清除未完成下载的标记
        if (saveGallery) {
            MiniV1ConfigStore.INSTANCE.putString3("mini_store", "lite_video_unfinished", "")
        }
    }

    private fun handleDownloaded(file: File?, videoData: VideoData) {
        XLogFileUtil.logInfo(logTag, "download success, file?.absolutePath: " + file?.absolutePath + " ")
        // For gallery saves, the copy runs on a background task while the code below continues
        // without waiting for it.
        if (videoData.saveGallery) {
            // 将视频复制到公开的目录
            AsyncTaskExecutor.runAsync(Callable<File?> {
                try {
                    // With no downloaded file, a new timestamped name is used and the copy step is
                    // skipped.
                    val fileName = file?.name ?: buildVideoFileName()
                    val publicFile = File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), fileName)
                    publicFile.apply {
                        if (file != null) {
                            // Overwrite is enabled, so an existing public file with the same name
                            // is replaced.
                            file.copyTo(this, true)
                        }
                    }
                } catch (e: Exception) {
                    XLogFileUtil.logErrorStack(logTag, e)
                    null
                }
            }, ResultCallback2 {
                val targetFile = it as? File
                if (targetFile == null) {
                    if (videoData.isTip) {
                        ToastUtils.showToast(R.string.gaming_lite_video_save_failure)
                    }
                    finishCurrent(videoData.saveGallery)
                    return@ResultCallback2
                }
                // The scan-file broadcast asks the media scanner to index the copied file so it
                // appears in gallery apps.
                UpgradeManager.getContext().sendBroadcast(Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(targetFile)
                ))
                ToastUtils.showToast(R.string.gaming_lite_video_save_success)
            })
        }
        finishCurrent(videoData.saveGallery)

        // The listener's finish callback is only reached with a real file; a null result ends the
        // request silently.
        if (file == null) {
            return
        }
        videoData.listener?.onFinished(file)
    }

    /**
     * 截屏文件保存到 Public directory
     */
    override fun saveScreenshot(imgData: String, gameCode: String) {
        // An empty value is ignored, because it is used as the download URL.
        if (TextUtils.isEmpty(imgData)) {
            return
        }
        val destFilePath =
            StringBuilder().run {
                append(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).absolutePath)
                append("/ncg_image_${System.currentTimeMillis()}.jpg")
                toString()
            }
        XLogFileUtil.logInfo(logTag, "realScreenShot destFilePath: $destFilePath")
        (UpgradeManager.getDownloader() as ReporterImpl).report(ReportLevel.NORMAL, "screenshot_save", hashMapOf<String, String>(Pair("game_code", gameCode)))
        // A new manager is created for each screenshot and replaces any earlier one held in
        // screenshotTask.
        val manager = DefaultDownloadManager()
        screenshotTask = manager
        manager.enqueue(DownloadRequest(imgData, destFilePath))
        screenshotTask?.callback = ApkDownloadCallback(this@MediaDownloader, destFilePath)
    }

    /**
     * The name depends only on the millisecond clock, so two calls in the same millisecond produce
     * the same name.
     */
    private fun buildVideoFileName() =
        StringBuilder().run {
            append("ncg_video_${System.currentTimeMillis()}.mp4")
            toString()
        }

    /**
     * Each video request gets its own instance holding the values the manager's events need.
     */
    private inner class DownloadCallback(
        private val size: Long,
        private val saveGallery: Boolean,
        private val destFilePath: String,
        private val url: String?,
        private val videoData: VideoData,
        private val isTip: Boolean
    ) : FileCallback {

        override fun onCheck(result: File?): Boolean {
            // The result is accepted only when its absolute path matches this request's
            // destination, as compared by ViewUtils.isEqual.
            return ViewUtils.isEqual(destFilePath, result?.absolutePath)
        }

        override fun onStart(contentLength: Long) {
        }

        override fun onRange(current: Long, total: Long) {
            // Progress is measured against the size in the request, not the total reported here.
            // For example, 2,500,000 of 10,000,000 gives 25.
            val progress = (current / size.toDouble() * 100).toInt()
            // Events are posted only for gallery saves and only when the percentage rises, which
            // avoids repeating the same value.
            if (this@MediaDownloader.progress < progress && saveGallery) {
                (EventBuses.globalBus as DefaultEventBus).post(CountFlag(progress, true))
            }
            this@MediaDownloader.progress = progress
            this@MediaDownloader.downloading = true
        }

        override fun onFile(result: File?) {
            // The file is cached only when it exists and the URL is non-null, using its current
            // length as the check value for later hits.
            if (result?.exists() == true) {
                url?.run {
                    cachedFiles[this] = Pair(result.absolutePath, result.length())
                }
            }
            handleDownloaded(result, videoData)
        }

        /**
         * Despite its name, this is the failure path. The partial file is deleted first, so
         * neither the cache nor a retry sees it.
         */
        override fun onProgress(code: Int, total: Long) {
            XLogFileUtil.logError(logTag, "download failed, $code")
            File(destFilePath).delete()
            // With a connection, the failure is final. Without one, a single check is scheduled 5
            // seconds later.
            if (NetworkHelper.isNetworkConnected()) {
                if (isTip) {
                    ToastUtils.showToast(R.string.gaming_lite_video_save_failure)
                }
                finishCurrent(saveGallery)
                videoData.listener?.onFailed(code, total)
            } else {
                CGApp.getMainHandler().postDelayed(DelayedRetry(code, total), 5000)
            }
        }

        private inner class DelayedRetry(
            private val code: Int,
            private val total: Long
        ) : Runnable {

            /**
             * When the network has returned, the whole request restarts from downloadLiteVideo,
             * which calls onStarted again and uses a new file name. Otherwise it fails the same
             * way as a connected failure.
             */
            override fun run() {
                if (NetworkHelper.isNetworkConnected()) {
                    downloadLiteVideo(videoData)
                } else {

                    if (isTip) {
                        ToastUtils.showToast(R.string.gaming_lite_video_save_failure)
                    }
                    finishCurrent(saveGallery)
                    videoData.listener?.onFailed(code, total)
                }
            }
        }
    }
}
