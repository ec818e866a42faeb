package common.util

/** [dp] in pixels for the device's display. */
fun dpToPx(dp: Int): Int = ToastUtils.dpToPx(dp)

/** Shows the string resource with this id as a short toast. */
fun Int.toast() = ToastUtils.showToast(this)
