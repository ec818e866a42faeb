package app.webrtc.camera

import android.view.View
import android.view.ViewGroup

/** Takes this view out of its parent; a view without a parent stays as it is. */
fun View.removeView() {
    (parent as? ViewGroup)?.removeView(this)
}
