/*
 * Shows a short-lived network-quality tip in the top-end corner of the given FrameLayout. When the
 * "quality_auto" preference is on, it also lowers the session's quality by one level for each
 * poor-quality event. onNetQualityEvent reads the current RuntimeRequest and maps its quality
 * through getDowngradedQuality. If no lower level exists, it shows the tip only once; otherwise it
 * shows the tip, sets isReducingQuality, sends the new level with a NetPoorDataListener and
 * reports the change. The two shown-flags keep the one-time warnings from repeating.
 */
package com.netease.android.zennorio.gaming.view.notify

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.text.inSpans
import app.gaming.ball.NetPoorDataListener
import app.gaming.session.GamingSession
import app.core2.UpgradeManager
import app.report.ReporterImpl
import app.webrtc.camera.res2String
import com.netease.android.zennorio.enhance.analysis.ReportLevel
import com.netease.android.zennorio.gaming.R
import com.netease.android.zennorio.gaming.core.RuntimeRequest
import common.util.dpToPx
import common.util.gamingRuntime
import common.util.toast
import kotlin.lazy

class NetPoorHandler(layout: FrameLayout) {
  class RunnableHolder(@JvmField val action: Runnable)

  /**
   * The tip is attached once at construction with wrap-content size and starts GONE; only
   * showAnimator's listener changes its visibility afterwards.
   */
  @JvmField val tipView = TextView(layout.context).also {
    it.setTextColor(Color.WHITE)
    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    /**
     * Horizontal padding is six times the vertical: 2dp gives 12dp left and right and 2dp top and
     * bottom.
     */
    val padding = dpToPx(2)
    it.setPadding(padding * 6, padding, padding * 6, padding)
    it.setBackgroundResource(R.drawable.gaming_view_notify_netstatus_bg)
    it.alpha = 0.8f
    it.isFocusable = false
    it.isClickable = false
    it.visibility = View.GONE
    layout.addView(it, FrameLayout.LayoutParams(-2, -2).also { p ->
      p.gravity = Gravity.END or Gravity.TOP
    })
  }
  private var terribleNetworkShown = false // 无法降码率时的网络差提示只显示一次，可降码率时重置
  private var terribleNetworkShown2 = false // 未开启自动降码率时显示
  @JvmField var isReducingQuality = false // 正在自动降码率，若降码率过程中再次收到质量差事件，直接忽略该事件，避免重复降码率
  private val runtimeManager: GamingSession = layout.context.gamingRuntime()
  /**
   * Lazy, so the set is built on the first tip; it runs a 600 ms fade-in, a 3000 ms hold driven by
   * a value animator that touches no view, and a 600 ms fade-out, 4.2 s in all.
   */
  private val showAnimator = lazy {
    AnimatorSet().apply {
      playSequentially(
        ObjectAnimator.ofFloat(tipView, View.ALPHA, 0f, 0.8f).setDuration(600),
        ValueAnimator.ofFloat(0f, 1f).setDuration(3000),
        ObjectAnimator.ofFloat(tipView, View.ALPHA, 0.8f, 0f).setDuration(600)
      )
      addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
          tipView.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
          tipView.visibility = View.GONE
        }
      })
    }
  }

  private fun buildPoorText(): SpannableStringBuilder {
    val builder = SpannableStringBuilder()
    val red = Color.parseColor("#FFE35043")
    builder.inSpans(ForegroundColorSpan(red)) {
      append(R.string.gaming_net_poor.res2String())
    }
    return builder
  }

  /**
   * 网络质量差时，若开启了自动画质则降低一档：bluray -> high -> middle -> low；
   * 无可降档位时只提示网络差。
   */
  fun onNetQualityEvent(holder: RunnableHolder) {
    // With no runtime request the event is dropped, and not even the tip is shown.
    val req: RuntimeRequest = runtimeManager.getRuntimeRequest() ?: return
    if (UpgradeManager.getContext().getSharedPreferences("gaming_common", Context.MODE_PRIVATE).getBoolean("quality_auto", false)) {
      val level = getDowngradedQuality(req.quality)
      // Example: "low", an unknown string or null all map to null, so this branch is taken.
      if (level.isNullOrEmpty()) { // 已无可降的档位，无需降码率
        if (!terribleNetworkShown) {
          terribleNetworkShown = true
          tipView.text = buildPoorText()
          // Cancelling before starting replays the whole sequence from the fade-in even while a
          // tip is still on screen.
          showAnimator.value.cancel()
          showAnimator.value.start()
        }
      } else { // 当前需要降码率
        // 重置提示标记，之后无法降码率时可再次提示
        terribleNetworkShown = false
        val formerLevel = req.quality
        // While a reduction is pending, later events only reset terribleNetworkShown and change
        // nothing else.
        if (!isReducingQuality) { // 没有正在进行的降码率时才处理
          tipView.text = buildPoorText()
            .append(" ")
            .append(R.string.gaming_auto_reduce_quality.res2String())
          showAnimator.value.cancel()
          showAnimator.value.start()
          isReducingQuality = true
          // Example: with quality "high", "middle" is sent and the report records from "high" to
          // "middle"; the listener receives this handler, the request, the target level and the
          // holder.
          runtimeManager.sendQualityData(level, NetPoorDataListener(this, req, level, holder))
          (UpgradeManager.getDownloader() as ReporterImpl).report(
            ReportLevel.NORMAL,
            "auto_reduce_quality",
            hashMapOf("from" to formerLevel, "to" to level)
          )
        }
      }
    } else { // 未开启自动降码率，只提示一次网络差
      // Nothing in this class resets this flag, so each handler instance shows this toast at most
      // once.
      if (!terribleNetworkShown2) {
        terribleNetworkShown2 = true
        R.string.gaming_terrible_network.toast()
      }
    }
  }

  private fun getDowngradedQuality(quality: String?): String? {
    return when (quality) {
      "bluray" -> "high"
      "high" -> "middle"
      "middle" -> "low"
      "low" -> null
      else -> null
    }
  }
}
