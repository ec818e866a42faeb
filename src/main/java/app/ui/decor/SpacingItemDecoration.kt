/*
 * Spaces RecyclerView items by giving each one half the spacing on every side, and skips header
 * and footer rows of a HeaderFooterAdapter.
 */
package app.ui.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val verticalSpacing: Int,
                            private val horizontalSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        // no offset for header and footer
        val adapter = parent.adapter
        if (adapter is HeaderFooterAdapter<*, *>) {
            val headerPosition = adapter.isHeaderPosition(position)
            val footerPosition = adapter.isFooterPosition(position)
            if (headerPosition || footerPosition) {
                return
            }
        }

        // Two neighbours each contribute half, so a spacing of 16 leaves 16 px between items and 8
        // at the outer edges. Odd values round down, so 15 gives 14.
        outRect.bottom = verticalSpacing / 2
        outRect.top = verticalSpacing / 2
        outRect.right = horizontalSpacing / 2
        outRect.left = horizontalSpacing / 2
    }
}
