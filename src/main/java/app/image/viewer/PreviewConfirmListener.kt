/*
 * Handles the confirm click by returning the activity's previewImageItem with RESULT_OK and then
 * finishing the preview.
 */
package app.image.viewer

import android.app.Activity
import android.content.Intent
import android.view.View
import com.netease.android.cloudgame.plugin.image.viewer.ImagePreviewActivity
import kotlin.jvm.internal.Ref

class PreviewConfirmListener(val activity: ImagePreviewActivity, ref: Ref.ObjectRef<*>): View.OnClickListener {
    override fun onClick(v: View?) {
        val resultData = Intent()
        // The item is sent under the "PREVIEW_IMAGE_ITEM" extra key.
        resultData.putExtra("PREVIEW_IMAGE_ITEM", activity.previewImageItem)
        activity.setResult(Activity.RESULT_OK, resultData)
        activity.finish()
    }
}
