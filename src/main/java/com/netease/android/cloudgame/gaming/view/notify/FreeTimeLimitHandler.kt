/*
 * Inflates a free-time-limit notice into the parent at construction; show then binds its quit
 * button and sends an HTTP request for the game's details. The request's success and failure
 * callbacks are given this handler, which holds the binding they can use. onUrlClick opens
 * non-empty URLs in a full-screen web activity.
 */
package com.netease.android.cloudgame.gaming.view.notify

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.common.core.gaming.databinding.GamingFreeTimeLimitBinding
import app.gaming.ball.FreeTimeLimitRequest
import app.gaming.ball.FreeTimeLimitErrorListener
import app.gaming.ball.FreeTimeLimitSuccess
import app.http.cache.RuntimeEnv
import app.webrtc.camera.ViewUtils
import app.ui.widget.UrlClickSpan
import app.xlog.XLogFileUtil
import com.netease.android.cloudgame.gaming.R
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.zennorio.web.WebViewFullScreenActivity

class FreeTimeLimitHandler(private val parent: ViewGroup) : UrlClickSpan.OnUrlClickListener {
    private val context: Context

    lateinit var binding: GamingFreeTimeLimitBinding

    init {
        context = parent.context
        val root =
            LayoutInflater.from(context).inflate(R.layout.gaming_free_time_limit, parent, false)
        parent.addView(root)
        binding = GamingFreeTimeLimitBinding.bind(root)
    }

    fun show(event: GameEvent) {
        // Nothing to do while the notice is already on screen
        if (binding.root.visibility != View.GONE) return
        // The quit handler is bound again on each show, so it hides the notice and calls the
        // listener of the latest event; a null listener is skipped.
        ViewUtils.setOnClickFastHandler(binding.quitBtn) {
            binding.root.visibility = View.GONE
            event.clickListener?.onClick(it)
        }
        val request = FreeTimeLimitRequest(
            event.gameCode,
            RuntimeEnv.format("/api/v2/games/%s".format(event.gameCode))
        ).apply {
            resultCallback = FreeTimeLimitSuccess(this@FreeTimeLimitHandler)
            failureCallback = FreeTimeLimitErrorListener(this@FreeTimeLimitHandler)
        }
        SimpleHttp.instance.execute(request)
    }

    override fun onUrlClick(v: View, url: String?) {
        XLogFileUtil.logInfo(TAG, "click url $url")
        // Null or empty URLs are only logged, so the !! below runs only once isEmpty has ruled out
        // null.
        if (!TextUtils.isEmpty(url)) {
            WebViewFullScreenActivity.start(context, "", url!!)
        }
    }

    companion object {
        private const val TAG = "FreeTimeLimitHandler"
    }

    class GameEvent(val gameCode: String, val clickListener: View.OnClickListener?)
}
