/*
 * Short Kotlin extensions that read colours and drawables from the application-wide resources and
 * ask a view group to lay itself out again.
 */
package app.webrtc.camera

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.netease.android.zennorio.application.CGApp

/**
 * Resource and view helpers in extension form: a resource id read as a colour or a drawable from
 * the application's resources (as ViewUtils.getColorRes / getDrawableRes do), and the content
 * re-laid out after a picture-in-picture change.
 */
fun Int.asColor(): Int = CGApp.getResources().getColor(this)

fun Int.asDrawable(): Drawable = CGApp.getResources().getDrawable(this)

fun ViewGroup.updatePipLayout() {
    // requestLayout only schedules a new measure and layout pass; sizes change on the next frame,
    // not when this returns.
    requestLayout()
}
