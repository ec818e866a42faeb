/*
 * Kotlin helpers: a lambda click listener for views and top-level access to the app's string
 * resources through ViewUtils.
 */
package app.client.core.lib.ui.view

import android.view.View
import app.webrtc.camera.ViewUtils

/** Runs the block on each tap of the view. */
fun View.setClickListener(block: (View) -> Unit) {
    // Wraps the block in an OnClickListener, which replaces any listener set on the view before.
    setOnClickListener { block(it) }
}

/** The app's string resource. */
fun getResString(resId: Int): String = ViewUtils.getStringRes(resId)

/** The app's string resource, formatted with the arguments. */
fun formatResString(resId: Int, vararg args: Any?): String = ViewUtils.formatStringRes(resId, *args)
