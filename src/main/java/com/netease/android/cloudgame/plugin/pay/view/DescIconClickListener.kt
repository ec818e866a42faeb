/*
 * Forwards a click to the supplied callback, ignoring which view was clicked.
 */
package com.netease.android.cloudgame.plugin.pay.view

import android.view.View
import android.widget.ImageView

class DescIconClickListener(private val view: ImageView, private val descIconCallback: () -> Unit) : (View) -> Unit {
    override fun invoke(view: View) {
        descIconCallback()
    }
}
