/*
 * Shows a confirmation dialog before a game starts and, on confirm, dismisses it, may store a
 * price snapshot asynchronously, then calls onConfirm. onCreate picks one display branch by
 * checking, in order: a limit-time trial, an active free period, then a PC game charged by free
 * time or coins. A mobile game that matches none of these gets only the title, cover and start
 * tips. Branches set view visibility that the click handler reads later, notably cbNotRemind.
 * appendStrikethroughText adds the struck-through original hourly price whenever the original rate
 * is higher.
 */
package com.netease.android.cloudgame.gaming.view.dialog

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.netease.android.zennorio.application.CGApp
import com.netease.android.zennorio.commonui.dialog.BaseDialog
import com.netease.android.zennorio.db.AccountKey
import com.netease.android.cloudgame.gaming.R
import app.utils.ConfigStore as CustomSettings
import app.utils.TimeFormatter
import app.config.CustomizeSettingsConfig
import com.netease.android.cloudgame.gaming.databinding.GamingDialogGameConfirmBinding
import app.game.info.GameInfo
import app.ui.contract.AccountService
import app.gaming.coins.FreeCoinsInfo
import app.imageloader.GlideImageLoader
import app.imageloader.ImageLoaderHolder
import app.common.lib.core.utils.view.dp
import app.webrtc.camera.ViewUtils.formatStringRes as formatString
import app.common.lib.core.utils.view.getColor
import app.common.lib.core.utils.view.getString as getStringRes
import app.webrtc.camera.ViewUtils.orZero as safeInt
import app.webrtc.camera.ViewUtils
import app.common.lib.core.utils.view.setOnClick
import app.common.lib.core.utils.view.setTextOrGone
import app.core.store.AccountStore.AsyncTaskExecutor as TaskExecutor
import e.a.a.a.c.gameconfig.GameConfigCacheService
import e.a.a.a.c.gameconfig.SaveConfigTask
import e.a.a.a.plugin.ServiceRegistry
import kotlin.math.ceil

class GameConfirmDialog(activity: Activity, val gameInfo: GameInfo, val onConfirm: (() -> Unit)?) : BaseDialog(activity, R.style.AppTheme_DialogTheme) {

    /**
     * Assigned in onCreate; the click handler and appendStrikethroughText's callers rely on it
     * being set first.
     */
    lateinit var binding: GamingDialogGameConfirmBinding

    /**
     * True when the original per-minute coin cost exceeds the current one, e.g. 10 vs 8; this
     * drives the struck-through original price and the free tag.
     */
    val isLandscape = gameInfo.oriCoinsConsumePerMinute > gameInfo.coinsConsumePerMinute
    /**
     * Only an exact "pc" counts; any other gameType, including null, takes the mobile layout.
     */
    val isPcGame = "pc" == gameInfo.gameType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GamingDialogGameConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        ViewUtils.setRoundOutline(binding.btnEnterGame, dp(24).toFloat())
        // Order on click: dismiss, then optionally save config, then run the callback; the
        // callback runs even when no config is saved.
        binding.btnEnterGame.setOnClick {
            dismiss()
            // The limit-time and free-time branches hide this checkbox and the PC charged branch
            // shows it, so only that path reaches the save.
            if (binding.cbNotRemind.isVisible) {
                // Checked stores a snapshot of current prices and free windows; unchecked passes
                // null to SaveConfigTask for this game code.
                val config = if (binding.cbNotRemind.isChecked) {
                    FreeCoinsInfo().apply {
                        oriCoinsConsume = gameInfo.oriCoinsConsumePerMinute
                        coinsConsume = gameInfo.coinsConsumePerMinute
                        freeBeginTime = gameInfo.gameFree?.beginTime ?: 0L
                        freeEndTime = gameInfo.gameFree?.endTime ?: 0L
                        // A missing trialRemain yields false for both flags, and a missing
                        // gameFree yields 0 times.
                        isDailyFree = gameInfo.trialRemain?.isDaily() ?: false
                        isLimitTime = gameInfo.trialRemain?.isLimit() ?: false
                    }
                } else null
                val gameCode = gameInfo.gameCode.orEmpty()
                // When the service has no cache, nothing is saved.
                ServiceRegistry.getService("gaming", GameConfigCacheService::class.java).cache?.let {
                    TaskExecutor.execute(SaveConfigTask(it, config, gameCode), null)
                }
            }
            onConfirm?.invoke()
        }

        binding.tvTitle.text = gameInfo.name
        val layoutParams = binding.vCoverParent.layoutParams
        // PC covers are 128dp tall with 4dp corners; mobile covers are 90dp with 20dp corners.
        layoutParams.height = dp(if (isPcGame) 128 else 90)
        binding.vCoverParent.layoutParams = layoutParams
        ViewUtils.setRoundOutline(binding.vCoverParent, dp(if (isPcGame) 4 else 20).toFloat())
        binding.gamePcTag.isVisible = isPcGame
        // Prefers the icon and falls back to the cover when the icon is null or empty.
        val imageUrl = gameInfo.icon.takeIf { !it.isNullOrEmpty() } ?: gameInfo.cover
        (ImageLoaderHolder.loader as GlideImageLoader).loadUrl(context, binding.ivCover, imageUrl, R.color.percent_10_white)

        // Account values are read once here; pcFreeTimeLeft feeds the PC charged branch, and the
        // mobile values feed the free-time mobile case. Each is multiplied by 1000 before
        // formatCountdown.
        val pcFreeTimeLeft = ServiceRegistry.getService(AccountService::class.java).getInt(AccountKey.PC_FREE_TIME_LEFT, 0)
        val mobileFreeTimeLeft = ServiceRegistry.getService(AccountService::class.java).getInt(AccountKey.MOBILE_FREE_TIME_LEFT, 0)
        val isVip = ServiceRegistry.getService(AccountService::class.java).getBoolean(AccountKey.IS_VIP, false)
        val hasMobileFreeUserTime = ServiceRegistry.getService(AccountService::class.java).getInt(AccountKey.MOBILE_FREE_USER_TIME_LEFT, 0) > 0
        val trialRemain = gameInfo.trialRemain
        val isLimitTime = trialRemain?.isLimit() == true
        // Limit-time takes priority over an active free period, which takes priority over PC
        // charging.
        if (isLimitTime) {
            // 限时模式
            val typeIndex = when (trialRemain?.limitType.orEmpty()) {
                "daily" -> 0
                "weekly" -> 1
                "monthly" -> 2
                else -> -1
            }

            // daily, weekly and monthly map to indexes 0 to 2 of both arrays; an unknown type
            // gives -1, and getOrNull plus orEmpty turn that into empty strings instead of
            // throwing.
            val typeName = CGApp.getResources().getStringArray(R.array.gaming_limit_time_type_name_array).getOrNull(typeIndex).orEmpty()
            val typeTips = CGApp.getResources().getStringArray(R.array.gaming_limit_time_type_tips_array).getOrNull(typeIndex).orEmpty()

            binding.tvFreeAfter.visibility = View.GONE
            binding.cbNotRemind.visibility = View.GONE

            binding.tvStatus.setText(R.string.gaming_limit_time_charge_desc)
            binding.vTopStatus.setBackgroundResource(R.drawable.gaming_bg_game_status_green)
            // Converts limitTime to whole minutes, rounding up: 90 becomes 1.5 and shows as 2. A
            // null value shows 0.
            val free = formatString(R.string.gaming_limit_time_remain_param, typeName, ceil((trialRemain?.limitTime ?: 0) / 60f).toInt())
            binding.tvFreeTime.text = free
            binding.tvLimitDetail.setTextOrGone(typeTips)
        } else if (gameInfo.isFreeTimeActive()) {
            // 免费时
            binding.tvFreeAfter.isVisible = true
            binding.tvConfirmTip.isVisible = true
            binding.cbNotRemind.isVisible = false

            var status = getStringRes(R.string.gaming_game_free_charge_desc)
            if (isPcGame) {
                status += getStringRes(R.string.gaming_and_cloud_coin)
            }
            binding.tvStatus.text = status
            binding.vTopStatus.setBackgroundResource(R.drawable.gaming_bg_game_status_green)

            // Formats gameFree.endTime, or 0 when absent, as yyyy.MM.dd HH:mm:ss for the "limited
            // to" text.
            val beginTime = gameInfo.gameFree?.endTime ?: 0L
            val timeString = TimeFormatter.instance.formatUnixTime(beginTime, "yyyy.MM.dd HH:mm:ss")
            if (trialRemain?.isDaily() == true) {
                binding.tvFreeTime.text = formatString(R.string.gaming_limited_to_param, timeString)
                // Daily trials also show today's remaining free time in minutes, rounded up: a
                // totalFreeTime of 61 shows 2. A null value counts as 0.
                binding.tvLimitDetail.setTextOrGone(formatString(R.string.gaming_free_time_remain_today,
                    ceil(safeInt(trialRemain?.totalFreeTime) / 60f).toInt()))
            } else {
                binding.tvFreeTime.text = formatString(R.string.gaming_limited_to_param, timeString)
                binding.tvLimitDetail.setTextOrGone(null)
            }

            if (isPcGame) {
                val freeAfterTips = SpannableStringBuilder()
                val color = ForegroundColorSpan(getColor(R.color.cloud_game_green))
                val newStart = freeAfterTips.length
                // Converts the per-minute cost to hourly: 5 per minute shows 300.
                freeAfterTips.append(formatString(R.string.gaming_game_coin_consume_after_free, gameInfo.coinsConsumePerMinute*60))
                // The builder starts empty, so the green span covers exactly the appended hourly
                // cost.
                freeAfterTips.setSpan(color, newStart, freeAfterTips.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                if (isLandscape) appendStrikethroughText(freeAfterTips)
                binding.tvFreeAfter.text = freeAfterTips

                var tips = getStringRes(R.string.gaming_free_time_cost_tip)
                // A non-empty stored preference overrides the resource text; a null or empty one
                // keeps the default. Either is rendered as HTML.
                tips = CustomSettings.preferences.getString("pc_startgame_pc_startgame", tips)
                        .takeIf { !it.isNullOrEmpty() } ?: tips
                binding.tvConfirmTip.text = Html.fromHtml(tips)
            } else { // mobile
                var tips: String
                val key: String
                // VIP users and users with mobile free user time see no free-after line; everyone
                // else sees a countdown of mobileFreeTimeLeft.
                if (isVip || hasMobileFreeUserTime) {
                    // vip or mobile free user time mode
                    binding.tvFreeAfter.isGone = true
                    tips = getStringRes(R.string.gaming_free_mobile_vip_tip)
                    key = "mobile_startgame_vip"
                } else {
                    // mobile free time left mode
                    val countdown = TimeFormatter.instance.formatCountdown(mobileFreeTimeLeft.toLong() * 1000)
                    binding.tvFreeAfter.text = formatString(R.string.gaming_mobile_game_free_time_remain, countdown)
                    tips = getStringRes(R.string.gaming_free_mobile_free_tip)
                    key = "mobile_startgame_free"
                }
                // The key chosen above selects the override within "mobile_startgame", with the
                // resource text as the default.
                tips = CustomizeSettingsConfig.INSTANCE.getStringOrDefault("mobile_startgame", key, tips)
                binding.tvConfirmTip.text = Html.fromHtml(tips)
            }
        } else if (isPcGame) {
            // pc game charged by user free time or cloud coins
            binding.tvLimitDetail.isVisible = false
            binding.tvConfirmTip.isVisible = false
            // With PC free time left, the status bar is blue and shows a countdown. The free-after
            // line reads "after time exhausted" followed by the green hourly coin cost.
            if (pcFreeTimeLeft > 0) {
                binding.tvFreeAfter.isVisible = true
                binding.ivCloudCoin.isGone = true
                binding.ivFreeTag.isGone = true

                binding.tvStatus.setText(R.string.gaming_user_time_free_charge_desc)
                binding.vTopStatus.setBackgroundResource(R.drawable.gaming_bg_game_status_blue)
                var freeAfterTips: CharSequence = SpannableStringBuilder().append(getStringRes(R.string.gaming_after_time_exhausted), " ")
                val coinTips = SpannableStringBuilder()
                val color = ForegroundColorSpan(getColor(R.color.cloud_game_green))
                val newStart = coinTips.length
                coinTips.append(formatString(R.string.gaming_game_coin_consume_per_hour_param, gameInfo.coinsConsumePerMinute*60))
                coinTips.setSpan(color, newStart, coinTips.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                val freeTimeTips = formatString(R.string.gaming_pc_game_free_time_param, TimeFormatter.instance.formatCountdown(pcFreeTimeLeft.toLong() * 1000))
                binding.tvFreeTime.text = freeTimeTips
                (freeAfterTips as SpannableStringBuilder).append(coinTips)
                binding.tvFreeAfter.text = freeAfterTips
            } else {
                // Without free time, the status bar and free-after line are hidden, the coin icon
                // shows, and tvFreeTime shows the hourly price. The free tag appears only when the
                // original rate is higher.
                binding.vTopStatus.isGone = true
                binding.tvFreeAfter.isGone = true
                binding.ivCloudCoin.isVisible = true
                binding.ivFreeTag.isVisible = isLandscape

                val freeAfterTips = formatString(R.string.gaming_game_coin_consume_per_hour_param, gameInfo.coinsConsumePerMinute*60)
                binding.tvFreeTime.text = freeAfterTips
            }
            // Runs after both sub-branches: it takes the current free-after text, appends the
            // struck original price, and makes the view visible even if the branch above hid it.
            if (isLandscape) {
                binding.tvFreeAfter.isVisible = true
                val oriTips = SpannableStringBuilder.valueOf(binding.tvFreeAfter.text)
                appendStrikethroughText(oriTips)
                binding.tvFreeAfter.text = oriTips
            }
            // Only this branch shows the not-remind checkbox, which enables the save path in the
            // click handler.
            binding.cbNotRemind.isVisible = true
        }
        // startTips is rendered as HTML; null params give an empty string.
        binding.tvStartGameTips.setTextOrGone(Html.fromHtml(gameInfo.params?.startTips.orEmpty()))
    }

    /**
     * Adds a separating space only when text already exists, then the bracketed original hourly
     * cost, e.g. 10 per minute shows 600. It mutates and returns the same builder.
     */
    fun appendStrikethroughText(oriTips: SpannableStringBuilder) : SpannableStringBuilder {
        if (oriTips.isNotEmpty()) oriTips.append(" ")
        // Two separate span objects apply strikethrough and grey colour together over only the
        // appended part.
        val children: Array<Any> = arrayOf( StrikethroughSpan(), ForegroundColorSpan(getColor(R.color.cloud_game_text_tip_grey)) )
        val newStart = oriTips.length
        val tipsContent = formatString(R.string.gaming_game_coin_consume_per_hour_param, gameInfo.oriCoinsConsumePerMinute*60)
        oriTips.append(formatString(R.string.gaming_bracket_param, tipsContent))
        children.forEach {
            oriTips.setSpan(it, newStart, oriTips.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return oriTips
    }
}
