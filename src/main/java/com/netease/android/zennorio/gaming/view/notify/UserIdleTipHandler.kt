/*
 * Inflates the idle tip into the given FrameLayout at construction and shows or hides it on each
 * VisibilityEvent, fading it in over 400 ms whenever it is made visible.
 */
package com.netease.android.zennorio.gaming.view.notify

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.gaming.ui.binding.FrameBinding
import com.netease.android.zennorio.gaming.R

class UserIdleTipHandler(layout: FrameLayout) {
  class VisibilityEvent(val visible: Boolean, val forced: Boolean = false, val callback: ((Boolean) -> Unit)? = null)

  /**
   * The view is inflated with attachToRoot false and then added by hand, so the returned view is
   * the layout's own root, which must be a FrameLayout for the cast.
   */
  private val binding = LayoutInflater.from(layout.context).inflate(R.layout.gaming_user_idle_tip, layout, false).also {
    layout.addView(it)
  }.let { FrameBinding((it ?: throw NullPointerException("rootView")) as FrameLayout) }

  private val showAnimator = lazy {
    ObjectAnimator.ofFloat(binding.rootView, View.ALPHA, 0f, 1f).setDuration(400)
  }

  fun onVisibilityChanged(event: VisibilityEvent) {
    binding.rootView.visibility = if (event.visible) View.VISIBLE else View.GONE
    if (event.visible) {
      showAnimator.value.start()
    }
  }
}
