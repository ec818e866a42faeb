/*
 * Implements IViewImageService: it opens the gallery behind a storage-read permission flow and
 * queries MediaStore for image buckets and image paths. openGallery hands ReadStoragePermission
 * and GalleryNavigator to the registered CaptchaService's requestPermission. ReadStoragePermission
 * shows an OK/Cancel dialog whose buttons resolve or reject a GamingCallback. GalleryNavigator
 * opens the gallery route or shows a toast once the request completes. Both query methods build a
 * SQL selection from the requested MIME types and read rows from the external images table. Any
 * exception is logged and swallowed, and the method returns whatever it had gathered.
 */
package app.plugin.image.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import e.a.a.a.plugin.ServiceRegistry
import app.ui.contract.CaptchaService
import app.ui.contract.DataCallback
import app.ui.contract.TaskCallback
import app.ui.contract.TaskHandle
import app.ui.dialog.DialogFactory
import app.utils.GamingCallback
import app.xlog.XLogFileUtil
import common.util.ToastUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.android.cloudgame.plugin.export.data.ImageBucket
import com.netease.android.cloudgame.plugin.export.data.ImageInfo
import com.netease.android.cloudgame.plugin.export.interfaces.IViewImageService
import com.netease.android.cloudgame.plugin.export.interfaces.IViewImageService.ImageMimeType
import com.netease.android.cloudgame.plugin.image.R
import java.util.HashMap
import java.util.LinkedList

class ViewImageService : IViewImageService {
    /**
     * Log tag passed to XLogFileUtil when a query throws.
     */
    @JvmField val tag = "ViewImageService"

    override fun openGallery(context: Activity, intent: Intent?, requestCode: Int) {
        val captcheService = ServiceRegistry.getService(CaptchaService::class.java)
        captcheService.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
            ReadStoragePermission(context), GalleryNavigator(intent, context, requestCode), context)
    }

    internal class GalleryNavigator(
        private val intent: Intent?,
        private val activity: Activity,
        private val requestCode: Int
    ) : TaskCallback {
        override fun onComplete(requester: TaskHandle) {
            if (requester.isGranted) {
                // The caller's intent extras are forwarded to the gallery. Navigating with
                // requestCode ties the gallery's result back to the calling activity.
                ARouter.getInstance().build("/image/ImageGalleryActivity")
                    .with(intent?.extras)
                    .navigation(activity, requestCode)
            } else {
                ToastUtils.showToast(R.string.common_read_image_no_permission)
            }
        }
    }

    internal class ReadStoragePermission(
        private val activity: Activity
    ) : DataCallback {
        override fun onRequest(callback: GamingCallback) {
            DialogFactory.INSTANCE.createOkCancelDialog(activity,
                R.string.common_permission_read_storage_title,
                R.string.common_permission_read_storage_request_tip,
                PermissionDialogClick(0, callback),
                PermissionDialogClick(1, callback)).show()
        }

        // action 0 grants the request, action 1 declines it
        internal class PermissionDialogClick(
            private val action: Int,
            private val callback: GamingCallback
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                when (action) {
                    0 -> {
                        callback.resolve(true)
                    }
                    // Declining shows the same no-permission toast that GalleryNavigator uses,
                    // then rejects with no reason.
                    1 -> {
                        ToastUtils.showToast(R.string.common_read_image_no_permission)
                        callback.reject(null)
                    }
                    else -> throw NullPointerException()
                }
            }
        }
    }

    override fun release() {
        // do nothing
    }

    /**
     * Returns one ImageBucket per distinct bucket id, and its count rises by one for each matching
     * image row. The order follows HashMap iteration and is not sorted.
     */
    fun getImageBuckets(context: Context, mimeTypes: Set<ImageMimeType>): List<ImageBucket>{
        val bucketMap = HashMap<String, ImageBucket>()
        var cursor: Cursor? = null
        try {
            val selection = StringBuilder()
            val selectionArgs = mutableListOf<String>()
            // ALL is matched with LIKE against its mime value. Any other set turns each type into
            // an exact equality test.
            if (mimeTypes.contains(ImageMimeType.ALL)) {
                selection.append(MediaStore.Images.Media.MIME_TYPE + " LIKE ?")
                selectionArgs.add(ImageMimeType.ALL.mime!!)
            } else {
                if (mimeTypes.isNotEmpty()) {
                    // Example: two types give "mime_type=? OR mime_type=? OR  1 = 0 " with two
                    // args in the same order.
                    for (mimeType in mimeTypes) {
                        selection.append(MediaStore.Images.Media.MIME_TYPE).append("=? OR ")
                        selectionArgs.add(mimeType.mime!!)
                    }
                    // always-false term closes the trailing "OR"
                    selection.append(" 1 = 0 ")
                }
            }
            cursor = context.contentResolver?.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                ), selection.toString(), selectionArgs.toTypedArray(), null)
            // If contentResolver or the query returns null, the loop is skipped and an empty list
            // is returned.
            while(cursor?.moveToNext() == true) {
                val id = cursor.getString(0)
                // The first row seen for a bucket creates it with its display name. Every row, the
                // first included, then adds one to count.
                if (!bucketMap.containsKey(id)) {
                    bucketMap[id] = ImageBucket(id, cursor.getString(1))
                }
                val bucket = bucketMap[id]
                bucket!!.count++
            }
        } catch (e: Exception) {
            // Errors are logged, not thrown, so buckets read before the failure are still
            // returned.
            XLogFileUtil.logErrorStack(tag, e)
        } finally {
            // Runs on success and on exception, so the cursor is never left open.
            cursor?.let { cursor.close() }
        }
        return bucketMap.values.toList()
    }

    /**
     * Returns images ordered by newest modification first, optionally limited to one bucket. Rows
     * with an empty path are dropped.
     */
    fun getImages(context: Context, bucketId: String?, mimeTypes: Set<ImageMimeType>): List<ImageInfo> {
        val result = LinkedList<ImageInfo>()
        var cursor: Cursor? = null
        try {
            val selection = StringBuilder()
            val selectionArgs = mutableListOf<String>()
            if (mimeTypes.contains(ImageMimeType.ALL)) {
                selection.append(MediaStore.Images.Media.MIME_TYPE + " LIKE ?")
                selectionArgs.add(ImageMimeType.ALL.mime!!)
            } else {
                if (mimeTypes.isNotEmpty()) {
                    // The parentheses keep the OR chain together so the bucket test appended below
                    // applies to all of it. With types {A, B} and bucket 7, the selection is
                    // "(mime_type=? OR mime_type=? OR  1 = 0)  AND (bucket_id=?)" with args [A, B,
                    // 7].
                    selection.append("(")
                    for (mimeType in mimeTypes) {
                        selection.append(MediaStore.Images.Media.MIME_TYPE).append("=? OR ")
                        selectionArgs.add(mimeType.mime!!)
                    }
                    selection.append(" 1 = 0) ")
                }
            }
            // A null or empty bucketId adds no bucket filter. The arg is appended last to match
            // the position of its placeholder.
            if (!TextUtils.isEmpty(bucketId)) {
                selection.append(" AND (")
                selection.append(MediaStore.Images.Media.BUCKET_ID).append("=?)")
                selectionArgs.add(bucketId!!)
            }
            // Both projected columns are DATA, so thumb receives the same file path as path.
            cursor = context.contentResolver?.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATA
                ), selection.toString(), selectionArgs.toTypedArray(),
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")
            while (cursor?.moveToNext() == true) {
                val path = cursor.getString(0)
                if (TextUtils.isEmpty(path)) {
                    continue
                }
                val imageInfo = ImageInfo()
                imageInfo.path = path
                imageInfo.thumb = cursor.getString(1)
                result.add(imageInfo)
            }
        } catch (e: Exception) {
            // As in getImageBuckets, the error is logged and the partly filled list is returned.
            XLogFileUtil.logErrorStack(tag, e)
        } finally {
            cursor?.let { cursor.close() }
        }

        return result
    }
}
