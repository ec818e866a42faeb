package common.util

/** [dp] in pixels for the device's display. */
fun dpToPx(dp: Int): Int = ToastUtils.dpToPx(dp)

/** Shows the string resource with this id as a short toast. */
fun Int.toast() = ToastUtils.showToast(this)

/** The game session of the screen this context belongs to (see [ToastUtils.getGamingSession]). */
fun android.content.Context.gamingRuntime(): app.gaming.session.GamingSession = ToastUtils.getGamingSession(this)
