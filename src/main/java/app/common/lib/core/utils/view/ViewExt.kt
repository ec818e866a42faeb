package app.common.lib.core.utils.view

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import app.webrtc.camera.ViewUtils

/** Resource and view helpers the game dialogs call as plain functions. */

/** dp to pixels. */
fun dp(value: Int): Int = ViewUtils.dpToPx(value.toFloat())

fun getColor(colorRes: Int): Int = ViewUtils.getColorRes(colorRes)

fun getColorDrawable(colorRes: Int): Drawable = ColorDrawable(getColor(colorRes))

fun getString(stringRes: Int): String = ViewUtils.getStringRes(stringRes)

/** A click listener that ignores quick repeated clicks. */
fun View.setOnClick(listener: (View) -> Unit) = ViewUtils.setOnClickFastHandler(this, listener)
