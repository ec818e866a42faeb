/*
 * Runs once after layout to balance the action bar. The width difference between the left and
 * right containers is added to the center container's opposite margin, so its content sits
 * centered in the bar.
 */
package app.ui.decor

import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.xlog.XLogFileUtil
import com.netease.android.cloudgame.commonui.R

class ActionBarCenterListener(private val host: ActionBarHelper) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first, so the margin change, which triggers another layout, does not add the
        // difference again.
        host.container.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val left = host.container.findViewById<FrameLayout>(R.id.actionbar_left_container)!!
        val leftW = left.width

        val right = host.container.findViewById<FrameLayout>(R.id.actionbar_right_container)!!
        val rightW = right.width

        val center = host.container.findViewById<FrameLayout>(R.id.actionbar_center_container)!!
        XLogFileUtil.logInfo(host.tag, "$leftW, $rightW")
        if (leftW > rightW) {
            val lpC = center.layoutParams as ConstraintLayout.LayoutParams
            // E.g. left 120 and right 40 grow the right margin by 80; equal widths change nothing.
            lpC.rightMargin += (leftW - rightW)
            center.layoutParams = lpC
            return
        }

        if (rightW > leftW) {
            val lpC = center.layoutParams as ConstraintLayout.LayoutParams
            lpC.leftMargin += (rightW - leftW)
            center.layoutParams = lpC
            return
        }
    }
}
