/*
 * Adds a tip view to the parent when built. The close button hides the tip, and show makes it
 * visible again whatever CountFlag is passed.
 */
package com.netease.android.cloudgame.gaming.view.notify

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.common.core.gaming.databinding.GamingMobileSaveLiteVideosBinding
import app.webrtc.camera.ViewUtils
import data.flag.CountFlag
import com.netease.android.cloudgame.gaming.R

class LiteVideoTipsHandler(private val parent: ViewGroup) {
    private val context: Context

    private var isShown = false

    private var binding: GamingMobileSaveLiteVideosBinding

    init {
        context = parent.context
        val root =
            LayoutInflater.from(context).inflate(R.layout.gaming_mobile_save_lite_videos, parent, false)
        parent.addView(root)
        binding = GamingMobileSaveLiteVideosBinding.bind(root)
        // Closing only sets the tip to GONE, so the view stays attached to the parent, which lets
        // show bring it back without inflating it again.
        ViewUtils.setOnClickFastHandler(binding.gamingMobileSaveLiteVideosClose) {
            binding.root.visibility = View.GONE
        }
    }

    /** Shows the tip again (after close hid it) for a new save. */
    fun show(event: CountFlag) {
        binding.root.visibility = View.VISIBLE
    }
}
