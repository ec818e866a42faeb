/*
 * A StateListener that does all its work in onDestroy. When silent speed testing is off and the
 * device is on a mobile connection, it reports a pop event and warns the user about mobile data
 * use. If the stored no-remind time falls on the same day, it posts a ResponseToast on the global
 * event bus. Otherwise it posts dialog parameters whose two callbacks save the current time under
 * PREF_KEY_NO_REMIND_USE_MOBILE when the checkbox is ticked.
 */
package com.netease.android.zennorio.gaming.view.notify

import android.view.View
import app.gaming.ball.GamingNetworkDialogView
import app.gaming.session.GamingPrefs
import app.gaming.session.MiniV1ConfigStore
import app.core2.UpgradeManager
import app.http.cache.NetworkHelper
import app.http.cache.StateListener
import app.report.ReporterImpl
import app.utils.TimeFormatter
import app.webrtc.camera.removeView
import app.webrtc.camera.res2String
import com.netease.android.cloud.push.data.ResponseToast
import com.netease.android.zennorio.gaming.R
import common.util.gamingRuntime
import enhance.event.DefaultEventBus
import enhance.event.EventBuses

class NewWorkChangeHandler : StateListener {
  override fun onStart() {
  }

  override fun onStop() {
  }

  override fun onDestroy() {
    if (!MiniV1ConfigStore.INSTANCE.getBoolean("mini", "silent_speed_test", false) && NetworkHelper.isMobileConnected()) {
      (UpgradeManager.getDownloader() as ReporterImpl).reportNormal("mini_run_use_net_pop", null)
      if (TimeFormatter.instance.isSameDay(GamingPrefs.prefs.getLong(PREF_KEY_NO_REMIND_USE_MOBILE, 0L))) {
        val toast = ResponseToast()
        toast.setScene(0)
        toast.setMsg(R.string.gaming_toast_tips_when_mobile_network.res2String())
        (EventBuses.globalBus as DefaultEventBus).post(toast)
      } else {
        val dialogParams = GamingNetworkDialogView.NetworkDialogParams(R.string.gaming_current_using_mobile_network.res2String(),
          R.string.gaming_switch_to_mobile_network_tips.res2String(), R.string.gaming_use_flow_continue.res2String(), R.string.common_quit_game.res2String(), { isChecked: Boolean ->
          if (isChecked) GamingPrefs.putLongPref(PREF_KEY_NO_REMIND_USE_MOBILE, System.currentTimeMillis())
        }, { isChecked: Boolean, view: View ->
          if (isChecked) GamingPrefs.putLongPref(PREF_KEY_NO_REMIND_USE_MOBILE, System.currentTimeMillis())
          // This callback also restarts the gaming runtime and removes the dialog view only once
          // the restart calls back.
          view.context.gamingRuntime().restart {
            view.removeView()
          }
        })
        // The dialog is posted only when all four strings resolve to non-blank text; otherwise no
        // warning appears at all.
        if (dialogParams.title.isNotBlank() && dialogParams.message.isNotBlank() && dialogParams.sureText.isNotBlank() && dialogParams.cancelText.isNotBlank()) {
          (EventBuses.globalBus as DefaultEventBus).post(dialogParams)
        }
      }
    }
  }

  companion object {
    private const val PREF_KEY_NO_REMIND_USE_MOBILE = "gaming_no_remind_date"
  }
}
