/*
 * Provides a ViewPager adapter that wraps each subclass-built page in a FrameLayout and tags that
 * page with its item. It tracks the primary page in currentView and currentPosition.
 */
package app.image.viewer

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import app.xlog.XLogFileUtil
import com.netease.android.cloudgame.plugin.image.R

abstract class ImageViewerAdapter<T, V: View> : PagerAdapter() {
    val logTag = "AbstractImageViewerAdapter"
    val items = mutableListOf<T>()

    /**
     * Stays at -1 until the pager first calls setPrimaryItem.
     */
    var currentPosition: Int? = -1
    var currentView: V? = null

    /**
     * Replaces the list contents; null leaves it empty.
     */
    fun setItems(items: List<T>?) {
        this.items.clear()
        if (items != null) {
            this.items.addAll(items)
        }
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        XLogFileUtil.logInfo(logTag, "instantiateItem position:$position")
        // The wrapper is the page object, so isViewFromObject and destroyItem work on it, and
        // setPrimaryItem reads the item view back as its child 0.
        val rootView = FrameLayout(container.context)
        val view = createItemView(container, position)
        // The item at this position is stored on the view under image_viewer_img_info.
        view.setTag(R.id.image_viewer_img_info, items[position])
        rootView.addView(view)
        container.addView(rootView)
        return rootView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        currentView = (obj as FrameLayout).getChildAt(0) as V
        currentPosition = position
    }

    protected abstract fun createItemView(container: ViewGroup, position: Int): View
}
