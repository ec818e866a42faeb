/*
 * Forwards a rationale dialog button press to the permission callback: variant 0 resolves with
 * true and variant 1 rejects with null.
 */
package com.netease.android.cloudgame.gaming.download

import android.view.View
import app.utils.GamingCallback

class PermissionDialogClickListener(
    private val variant: Int,
    private val callback: GamingCallback
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (variant) {
            0 -> callback.resolve(true)
            1 -> callback.reject(null)
            else -> throw NullPointerException()
        }
    }
}
