/*
 * Shows a recharge dialog that requests the purchasable recharge items and the user's account info
 * in parallel, then lists the items either in one mixed tab or in separate duration and
 * subscription tabs. onCreate wraps the inflated layout in a StateLayout that stays in its loading
 * state until refreshContent finds both rechargeList and userInfo set. Choosing an item opens
 * PayConfirmDialog; confirming runs primaryCallback and sets payConfirmed so onDismiss skips
 * dismissCallback, while any other close, including a failed request, runs dismissCallback once.
 * Help text for each item type comes from MiniConfig and opens in a tagged PayTipDialogFragment.
 */
package com.netease.android.cloudgame.plugin.pay.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.tabs.TabLayout
import com.netease.android.zennorio.commonui.view.MultiTabView
import com.netease.android.zennorio.commonui.view.StateLayout
import com.netease.android.cloudgame.gaming.core.MiniConfig
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.cloudgame.plugin.export.data.RechargeInfo
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse
import com.netease.android.cloudgame.plugin.pay.R
import com.netease.android.cloudgame.commonui.R as CommonUiR
import com.netease.android.cloudgame.tools.R as ToolsR

import app.utils.Callback2
import app.utils.RoundOutlineProvider
import app.utils.TimeFormatter
import app.utils.TouchAreaExpander
import app.pay.databinding.PayRechargeDialogBinding
import pay.confirm.UserInfoCallback
import pay.confirm.LayoutListener
import pay.confirm.PayTipDialogFragment
import pay.confirm.RechargeRequest
import pay.confirm.RechargeListCallback
import app.recharge.view.RechargeView
import e.a.a.a.plugin.ServiceRegistry
import app.ui.contract.AccountService
import app.ui.dialog.CustomDialog
import app.ui.decor.GridListView
import app.core2.UpgradeManager
import app.report.ReporterImpl
import app.webrtc.camera.ViewUtils
import app.http.cache.RuntimeEnv

import common.util.ToastUtils

/**
 * fromSource is sent as the from parameter of the list request and passed on to PayConfirmDialog.
 * primaryCallback runs after a confirmed payment, and dismissCallback runs on any other close.
 */
class RechargeDialog(
    activity: Activity,
    private val fromSource: String?,
    private val primaryCallback: Callback2,
    private var dismissCallback: Callback2?
) : CustomDialog(activity, CommonUiR.style.AppTheme_DialogTheme), MultiTabView.OnTabChangeListener {

    private lateinit var binding: PayRechargeDialogBinding
    /**
     * Nothing in this class assigns it, so outside code must store the fetched list here.
     * refreshContent does nothing while it is null.
     */
    @JvmField var rechargeList: List<RechargeInfo>? = null
    private var userInfo: UserInfoResponse? = null
    /**
     * Set only by the confirm path of showPayConfirm; onDismiss checks it to decide whether
     * dismissCallback runs.
     */
    private var payConfirmed = false
    private val stateLayout = StateLayout(activity, null, 0, 6).apply { goneIfHide = false }

    /**
     * True when the mini config flag classified is false (it defaults to true). In that case every
     * item goes into one untitled tab instead of separate type-0 and type-1 tabs.
     */
    private val isMixedTab by lazy(LazyThreadSafetyMode.NONE) { !MiniConfig.getBooleanConfig("mini", "classified", true) }
    /**
     * Positions of the duration and subscription tabs, or -1 when that tab was never added.
     * onItemSelected compares against them, and no real position is -1.
     */
    private var payTabIndex = -1
    private var subscribeTabIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        val root: View = layoutInflater.inflate(R.layout.pay_recharge_dialog, stateLayout, false)
        stateLayout.addView(root)
        binding = PayRechargeDialogBinding.bind(root)
        StateLayout.bindStateView(stateLayout, StateLayout.State.CONTENT, binding.root, null, 4)
        stateLayout.setLayoutResId(StateLayout.State.LOADING, R.layout.common_dialog_loading_layout)
        contentView = stateLayout
        background = ViewUtils.getDrawableRes(R.color.enhance_global_transparent)
        // The content view and background are set before the superclass onCreate runs, so that
        // call already sees them.
        super.onCreate(savedInstanceState)
        val attrs = window
        if (attrs != null) {
            // Gives the dialog window the same flags as the host activity's window.
            attrs.addFlags(activity.window.attributes.flags)
        }
        setCanceledOnTouchOutside(false)

        // Clips the content to a 16dp rounded outline, so children cannot draw past the corners.
        binding.contentContainer.outlineProvider = RoundOutlineProvider(ToastUtils.dpToPx(16).toFloat())
        binding.contentContainer.clipToOutline = true

        binding.rechargeTab.viewPager.setBackgroundResource(R.drawable.bg_round_rect_corner_16_fill_ffffff)
        ViewUtils.setOnClickFastHandler(binding.closeBtn) {
            dismiss()
        }
        binding.rechargeTab.tabHeader.setTabMode(TabLayout.MODE_SCROLLABLE)
        binding.rechargeTab.tabHeader.setTabRippleColor(null)
        binding.rechargeTab.tabHeader.layoutParams = (binding.rechargeTab.tabHeader.layoutParams as ViewGroup.MarginLayoutParams).apply {
            height = ToastUtils.dpToPx(28)
            leftMargin = ToastUtils.dpToPx(14)
            rightMargin = ToastUtils.dpToPx(14)
        }
        binding.rechargeTab.setOnTabChangeListener(this)
        // The loading state stays up until refreshContent switches to CONTENT.
        stateLayout.showState(StateLayout.State.LOADING, ViewUtils.getStringRes(R.string.common_loading_text))
        // Failure of either request dismisses the dialog. With no confirmed payment, that
        // dismissal runs dismissCallback.
        SimpleHttp.instance.execute(RechargeRequest(RuntimeEnv.format("/api/v2/recharges")).apply {
            params["recharge_type"] = "m_pay"
            if (!fromSource.isNullOrEmpty()) {
                params["from"] = fromSource
            }
            resultCallback = RechargeListCallback(this@RechargeDialog)
            failureCallback = SimpleHttp.FailureCallback { _, _ -> dismiss() }
        })
        ServiceRegistry.getService(AccountService::class.java).fetchUserInfo(UserInfoCallback(this),
            SimpleHttp.FailureCallback { _, _ -> dismiss() })
    }

    /**
     * Returns early until both the list and the user info are stored, so it can be called after
     * each response and builds views only once both exist.
     */
    fun refreshContent() {
        val rechargeList = rechargeList ?: return
        val userInfo = userInfo ?: return
        if (isMixedTab) {
            val typeList = RechargeView(context).apply {
                setPayClickListener { info ->
                    showPayConfirm(info)
                }
                // In mixed mode, the selected item's type picks the header text: type 0 gets the
                // duration text, and any other type gets the unlimited text.
                setOnItemSelectListener { info ->
                    if (info.type == 0) {
                        setDurationVipDesc(this, userInfo, info.type)
                    } else {
                        setUnlimitedVipDesc(this, userInfo, info.type)
                    }
                }
                setDataList(rechargeList)
            }

            // A single tab with an empty title; its header is hidden because there is nothing to
            // switch between.
            binding.rechargeTab.addTab("", typeList)
            binding.rechargeTab.tabHeader.visibility = View.INVISIBLE
        } else {
            // Items whose type is neither 0 nor 1 are dropped in this mode.
            val payRechargeList = rechargeList.filter { it.type == 0 }
            val subscribeRechargeList = rechargeList.filter { it.type == 1 }
            // 只有全部存在模式，且都有数据，才显示 tab
            val isSingles = payRechargeList.isEmpty() || subscribeRechargeList.isEmpty()

            val payTabName = MiniConfig.getFeeTimeName()
            initRechargeView(payRechargeList)?.let {
                setDurationVipDesc(it, userInfo, 0)
                binding.rechargeTab.addTab(payTabName, it)
                // Each index is taken right after its own addTab. If the pay list is empty, the
                // subscription tab gets index 0 and payTabIndex stays -1; if both lists have
                // items, the indexes are 0 and 1.
                payTabIndex = binding.rechargeTab.tabCount - 1
            }

            initRechargeView(subscribeRechargeList)?.let {
                setUnlimitedVipDesc(it, userInfo, 1)
                binding.rechargeTab.addTab(MiniConfig.getVipTimeName(), it)
                subscribeTabIndex = binding.rechargeTab.tabCount - 1
            }

            val tabLeftRightPaddingPx = ToastUtils.dpToPx(10)
            // The TabLayout's first child holds the tab views. Each one is given 10dp of
            // horizontal padding.
            val tabContainerChild = binding.rechargeTab.tabHeader.getChildAt(0)
            val tabContainer = (tabContainerChild as? ViewGroup)
            tabContainer?.let {
                for (pos in 0 until it.childCount) {
                    it.getChildAt(pos)?.setPadding(tabLeftRightPaddingPx, 0, tabLeftRightPaddingPx, 0)
                }
            }
            // INVISIBLE keeps the header's space in the layout. When the header is hidden, the
            // phone number's bottom margin drops from 14dp to 0.
            binding.rechargeTab.tabHeader.visibility = if (isSingles) View.INVISIBLE else View.VISIBLE
            binding.phoneTv.apply {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = ToastUtils.dpToPx(if (isSingles) 0 else 14)
                }
            }
            binding.rechargeTab.tabHeader.getTabAt(0)?.select()
        }

        // These views are looked up as nullable, and each use is guarded, so a layout without them
        // still works.
        val freeTimeTv = binding.root.findViewById<TextView>(R.id.free_time_tv)
        val miniFlagVipLayout = binding.root.findViewById<LinearLayout>(R.id.mini_flag_vip_layout)
        val miniFlagNonVipLayout = binding.root.findViewById<LinearLayout>(R.id.mini_flag_non_vip_layout)
        val miniVipTimeTv = binding.root.findViewById<TextView>(R.id.mini_vip_time_tv)
        val miniNonVipTimeTv = binding.root.findViewById<TextView>(R.id.mini_non_vip_time_tv)
        val vipTimeTv = binding.root.findViewById<TextView>(R.id.mini_flag_vip_expire)
        miniVipTimeTv?.text = MiniConfig.getVipTimeName()
        miniNonVipTimeTv?.text = MiniConfig.getVipTimeName()
        // Joins the free-time label, a space, and free_time_left formatted with the shared
        // duration format array.
        freeTimeTv?.text = "${ViewUtils.getStringRes(R.string.pay_free_time_info)} ${
            TimeFormatter.instance.formatDurationWithFormats(userInfo.free_time_left.toLong(),
                ToolsR.array.time_count_format_array)}"
        miniFlagVipLayout?.let { ViewUtils.setVisibleState(it, userInfo.isVip) }
        miniFlagNonVipLayout?.let { ViewUtils.setVisibleState(it, !userInfo.isVip) }
        vipTimeTv?.text = userInfo.menuVipInfoMobile

        val unlimitedPlayCardIv = binding.root.findViewById<ImageView>(R.id.unlimited_play_card_iv)
        val headerView = findViewById<GridListView>(R.id.pay_recharge_header)
        if (unlimitedPlayCardIv != null && headerView != null) {
            // Registers LayoutListener on the header's global layout callbacks. It runs only when
            // both the card image and the header exist.
            headerView.viewTreeObserver?.addOnGlobalLayoutListener(LayoutListener(unlimitedPlayCardIv, headerView))
        }
        unlimitedPlayCardIv?.let { iv ->
            val expandPx = ToastUtils.dpToPx(10)
            // Posting to the parent runs the touch expansion after the pending layout, once the
            // image has its final bounds. The touch area grows by 10dp.
            if (expandPx >= 0) {
                (iv.parent as? ViewGroup)?.post(TouchAreaExpander(iv, expandPx))
            }
        }
        unlimitedPlayCardIv?.let {
            ViewUtils.setOnClickFastHandler(it) {
                showTipDialog(1)
            }
        }
        // Swaps the loading view for the content once everything has been populated.
        stateLayout.showState(StateLayout.State.CONTENT, null)
    }

    /**
     * Type 0 reads the pay-time help keys and type 1 reads the subscribe help keys. Any other type
     * gets empty strings and returns without showing anything.
     */
    private fun showTipDialog(microGoodsType: Int) {
        val title = when (microGoodsType) {
            0 -> MiniConfig.getStringOr("mini", "help_pay_time_title", "")
            1 -> MiniConfig.getStringOr("mini", "help_subscribe_time_title", "")
            else -> ""
        }
        val msg = when (microGoodsType) {
            0 -> MiniConfig.getStringOr("mini", "help_pay_time_content", "")
            1 -> MiniConfig.getStringOr("mini", "help_subscribe_time_subscribe", "")
            else -> ""
        }
        // The message is parsed as HTML. A blank title or blank parsed message means nothing is
        // configured, so no dialog appears.
        val finalMsg = Html.fromHtml(msg)
        if (title.isBlank() || finalMsg.isBlank()) {
            return
        }
        // The fragment needs a support FragmentManager, so nothing is shown when the host activity
        // is not an AppCompatActivity.
        val hostActivity = activity as? AppCompatActivity ?: return
        val transaction = hostActivity.supportFragmentManager?.beginTransaction()
        // Removes any earlier tip fragment with the same tag in the same transaction, so at most
        // one is shown.
        val oldFragment = hostActivity.supportFragmentManager?.findFragmentByTag("MPayDialogFragment")
        if (oldFragment != null && transaction != null) {
            transaction.remove(oldFragment)
        }
        // Adding to the back stack lets Back pop the tip dialog.
        transaction?.addToBackStack(null)
        transaction?.let {
            PayTipDialogFragment().apply {
                content = PayTipDialogFragment.IKnowContent(R.layout.pay_iknow_dialog, title, finalMsg, null, null, 0)
                isCancelable = true
            }.show(it, "MPayDialogFragment")
        }
    }

    /**
     * Returns null for an empty list, so the caller adds no tab for that type.
     */
    private fun initRechargeView(rechargeList: List<RechargeInfo>): RechargeView? {
        if (rechargeList.isEmpty()) {
            return null
        }
        return RechargeView(context).apply {
            setPayClickListener { info ->
                showPayConfirm(info)
            }
            setDataList(rechargeList)
        }
    }

    /**
     * Stores the user info, then calls refreshContent. That call renders only if rechargeList is
     * already set.
     */
    fun bindUserInfo(userInfo: UserInfoResponse) {
        this.userInfo = userInfo
        binding.phoneTv.text = userInfo.account
        // Either the mini VIP or the VIP flag selects the active tag; otherwise the expired tag is
        // shown.
        binding.vipTagIv.setImageResource(
            if (userInfo.isMiniVip || userInfo.isVip) {
                R.drawable.common_icon_vip_vip_tag
            } else {
                R.drawable.common_icon_vip_vip_tag_expired
            }
        )
        refreshContent()
    }

    /**
     * Confirming sets payConfirmed and clears dismissCallback before dismissing, so the closing
     * path does not report a plain dismissal. Cancelling also closes this dialog and clears
     * dismissCallback.
     */
    private fun showPayConfirm(info: RechargeInfo) {
        PayConfirmDialog(activity, info, fromSource,
            {
                payConfirmed = true
                primaryCallback.call()
                dismissCallback = null
                dismiss()
            },
            {
                dismiss()
                dismissCallback = null
            }
        ).show()
    }

    private fun setDurationVipDesc(rechargeView: RechargeView, userInfo: UserInfoResponse, microGoodsType: Int) {
        val vipDesc = SpannableStringBuilder()
            .append(MiniConfig.getFeeTimeName())
            .append(" ")
        val durationDesc = TimeFormatter.instance
            .formatDurationWithFormats(if (userInfo.isMiniVip) {
                userInfo.m_pay_time
            } else {
                userInfo.m_pay_time
            }, ToolsR.array.time_count_format_array)
        vipDesc.append(durationDesc)
        // Bolds only the appended duration. For example, with a 4-character name, a space and a
        // 5-character duration, the length is 10 and the span covers 5 to 10.
        vipDesc.setSpan(StyleSpan(Typeface.BOLD), vipDesc.length - durationDesc.length, vipDesc.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        rechargeView.setVipDesc(vipDesc) { showTipDialog(microGoodsType) }
    }

    private fun setUnlimitedVipDesc(rechargeView: RechargeView, userInfo: UserInfoResponse, microGoodsType: Int) {
        val vipDesc = SpannableStringBuilder()
            .append(MiniConfig.getVipTimeName())
            .append(" ")
        // VIP users see their mobile VIP end time in the format string; other users see a fixed
        // tip.
        val unlimitedText = if (userInfo.isVip) {
            TimeFormatter.instance.formatUnixTime(userInfo.mobileVipEndTime, ViewUtils.getStringRes(R.string.pay_unlimited_play_vip_format))
        } else {
            ViewUtils.getStringRes(R.string.pay_unlimited_play_vip_tips)
        }
        vipDesc.append(unlimitedText)
        vipDesc.setSpan(StyleSpan(Typeface.BOLD), vipDesc.length - unlimitedText.length, vipDesc.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        rechargeView.setVipDesc(vipDesc) { showTipDialog(microGoodsType) }
    }

    /**
     * Reports which tab the user looked at. Positions matching neither stored index report
     * nothing.
     */
    override fun onItemSelected(position: Int, fromUser: Boolean) {
        when (position) {
            payTabIndex -> (UpgradeManager.getDownloader() as ReporterImpl).reportV2Normal("mini_vip_time", null)
            subscribeTabIndex -> (UpgradeManager.getDownloader() as ReporterImpl).reportV2Normal("mini_vip_member", null)
        }
    }

    override fun onItemUnselected(position: Int) {
    }

    override fun onItemReselected(position: Int) {
    }

    /**
     * Runs dismissCallback at most once, because it is cleared after use, and only when no payment
     * was confirmed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!payConfirmed) {
            dismissCallback?.call()
            dismissCallback = null
        }
    }
}
