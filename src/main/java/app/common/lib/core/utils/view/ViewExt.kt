/*
 * Top-level functions that forward to ViewUtils for dp conversion, resources and debounced clicks,
 * plus one TextView helper that ties the view's visibility to its text.
 */
package app.common.lib.core.utils.view

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import app.webrtc.camera.ViewUtils

/** Resource and view helpers the game dialogs call as plain functions. */

/** dp to pixels. */
fun dp(value: Int): Int = ViewUtils.dpToPx(value.toFloat())

fun getColor(colorRes: Int): Int = ViewUtils.getColorRes(colorRes)

/**
 * Each call makes a new ColorDrawable filled with the resolved color.
 */
fun getColorDrawable(colorRes: Int): Drawable = ColorDrawable(getColor(colorRes))

fun getString(stringRes: Int): String = ViewUtils.getStringRes(stringRes)

/** A click listener that ignores quick repeated clicks. */
fun View.setOnClick(listener: (View) -> Unit) = ViewUtils.setOnClickFastHandler(this, listener)

/** Shows the text, or hides the view when the text is null or empty. */
fun TextView.setTextOrGone(text: CharSequence?) {
    this.text = text
    // The text is set even when the view is hidden, so both null and "" leave the view GONE with
    // empty text.
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}
