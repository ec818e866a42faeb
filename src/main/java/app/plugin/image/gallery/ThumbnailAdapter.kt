/*
 * RecyclerView adapter that builds square thumbnail cells for an image grid and passes taps on to
 * a listener as ImageInfo callbacks. Each created cell's image view is sized from the screen
 * width, read once at construction, divided by columnCount. The adapter itself is set as the click
 * listener on every item view, and onClick reads the ImageInfo held in the tapped view's tag and
 * hands it to listener.
 */
package app.plugin.image.gallery

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import common.util.ToastUtils
import com.netease.android.zennorio.application.CGApp
import com.netease.android.cloudgame.plugin.export.data.ImageInfo
import com.netease.android.cloudgame.plugin.image.R

class ThumbnailAdapter(private val columnCount: Int) : ImageThumbAdapter<ThumbnailAdapter.ThumbnailViewHolder, ImageInfo>(), View.OnClickListener {
    /**
     * Read once per adapter, so cells created later keep using this width.
     */
    private val screenSize: Point = ToastUtils.getScreenSize(CGApp.getApplication())
    var listener: OnItemClickListener? = null

    /**
     * Taps are ignored when the view's tag is not an ImageInfo or when no listener is set.
     */
    override fun onClick(v: View) {
        if (v.tag is ImageInfo) {
            listener?.onItemClick(v.tag as ImageInfo)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = ThumbnailViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.image_gallery_thumb_item, parent, false)
        )
        val imageView = viewHolder.thumbImage
        val layoutParams = imageView.layoutParams as ViewGroup.LayoutParams
        // Example: a 1080 px wide screen with columnCount 4 gives 270 px. The height copies it, so
        // the cell is square. A columnCount of 0 would throw ArithmeticException.
        layoutParams.width = screenSize.x / columnCount
        layoutParams.height = layoutParams.width
        imageView.layoutParams = layoutParams
        // All items share one listener, and onClick tells them apart by the tapped view's tag.
        viewHolder.itemView.setOnClickListener(this)
        return viewHolder
    }

    class ThumbnailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes creation fail at once if the layout lacks thumb_iv.
         */
        @JvmField val thumbImage = view.findViewById<ImageView>(R.id.thumb_iv)!!
        @JvmField val context: Context = view.context
    }

    interface OnItemClickListener {
        fun onItemClick(imageInfo: ImageInfo)
    }
}
