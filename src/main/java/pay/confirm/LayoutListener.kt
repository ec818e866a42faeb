/*
 * Runs after the next layout pass of the grid list and removes itself first. If the list has a
 * single row, it gives the image view a 30 dp end margin.
 */
package pay.confirm

import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import common.util.ToastUtils
import app.ui.decor.GridListView

class LayoutListener(val view: ImageView, val list: GridListView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        list.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (list.getRowsCount() == 1) {
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginEnd = ToastUtils.dpToPx(30) // 增加边距
            view.layoutParams = layoutParams
        }
    }
}
