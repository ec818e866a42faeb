/*
 * Builds a user info screen from account values and config lookups, then sends its clicks to
 * callbacks the host fragment sets. onCreateView inflates the layout and stores the binding.
 * onViewCreated fills in the icon, the free-time text, the game name and the VIP rows, and wires
 * the click handlers. The VIP rows depend on whether the pay switch is off and on the two VIP
 * flags. A bind-success event later rewrites the bind-account row through updateBindAccount.
 */
package com.netease.android.zennorio.mini.userinfo

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import enhance.event.Subscribe
import app.gaming.session.MiniV1ConfigStore
import app.imageloader.ImageLoaderHolder
import app.imageloader.ImageRequest
import app.mini.upgrade.layout.ItemBinding
import app.mini.userinfo.event.BindSuccessEvent
import e.a.a.a.plugin.ServiceRegistry
import app.ui.contract.AccountService
import app.ui.contract.PayService
import app.utils.TimeFormatter
import app.webrtc.camera.ViewUtils
import app.ui.widget.PaddedImageSpan
import com.netease.android.zennorio.db.AccountKey
import com.netease.android.cloudgame.gaming.core.MiniConfig
import com.netease.android.zennorio.mini.R
import com.netease.android.zennorio.mini.view.LeftToRightView
import com.netease.android.zennorio.mini.view.UserInfoBindCgAccountDialog
import app.common.lib.core.utils.view.dp
import app.imageloader.GlideImageLoader

class UserInfoCenterFragment : Fragment() {

    /**
     * Assigned only in onCreateView. Any read before that, including from updateBindAccount,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ItemBinding

    /**
     * These callbacks are read when a click happens, not when the listener is registered. The host
     * may assign them after the view exists, and while one is null its click does nothing.
     */
    var onFreeTimeClick: (() -> Unit)? = null
    var onGameInfoClick: (() -> Unit)? = null
    var onFeedbackClick: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the container only supplies layout params, and the binding's
        // rootLayout is what gets returned.
        val view = inflater.inflate(R.layout.mini_user_info_center, container, false)
        binding = ItemBinding.bind(view)
        return binding.rootLayout
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding
        // The icon loads only when the config value is non-null. The cast throws if the registered
        // loader is not a GlideImageLoader, and the placeholder is shown when loading fails.
        MiniConfig.getConfigValue("mini", "game_icon")?.let {
            (ImageLoaderHolder.loader as GlideImageLoader).load(
                requireContext(), binding.iconView, ImageRequest(it).apply {
                    errorPlaceholder = requireContext().getDrawable(R.drawable.mini_icon_user_center)
                }
            )
        }

        // The stored Int defaults to 0 when missing, is widened to Long and is formatted with the
        // format array.
        val freeTimeStr =
            TimeFormatter.instance.formatDurationWithFormats(
                ServiceRegistry.getService(AccountService::class.java).getInt(
                    AccountKey.MOBILE_FREE_TIME_LEFT,
                    0
                ).toLong(),
                com.netease.android.cloudgame.tools.R.array.time_count_format_array
            )
        binding.thirdItemView.setCenterText(SpannableStringBuilder().append(
            MiniConfig.getFreeTimeName()
        ).append("：").run {
            // len marks where the value starts, so only freeTimeStr gets the color. For example, a
            // name of "Free" gives "Free：" with length 5, and a value "2h" is colored over
            // positions 5 to 7.
            val len = this.length
            append(freeTimeStr)
            setSpan(
                ForegroundColorSpan(ViewUtils.getColorRes(R.color.free_time_color)),
                len,
                this.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            this
        })
        ViewUtils.setOnClickFastHandler(binding.thirdItemView) {
            onFreeTimeClick?.invoke()
        }
        // Without a configured name, the row keeps its layout text but still gets its click
        // handler.
        binding.firstItemView.let {
            MiniConfig.getConfigValue("mini", "name")?.let { gameName ->
                it.setCenterText(getString(R.string.mini_game_info_detail, gameName))
            }

            ViewUtils.setOnClickFastHandler(it) {
                onGameInfoClick?.invoke()
            }
        }
        ViewUtils.setOnClickFastHandler(binding.secondItemView) {
            onFeedbackClick?.invoke()
        }
        // If the layout has no view with this id, no listener is attached.
        binding.rootLayout.findViewById<View>(R.id.mini_user_bind_cg_account)?.setOnClickListener {
            UserInfoBindCgAccountDialog(
                requireActivity()
            ).show()
        }

        ServiceRegistry.getService(AccountService::class.java).let { accountService ->
            val isVip = accountService.getBoolean(AccountKey.IS_VIP, false)
            val isMiniVip = accountService.getBoolean(AccountKey.IS_MINI_VIP, false)
            val accountName = accountService.getString(AccountKey.ACCOUNT_NAME)
            val vipExpireDate = accountService.getString(AccountKey.VIP_EXPIRE_DATE)
            // With the pay switch off, firstRow is always hidden. Non-VIP users see their plain
            // name with no rows. A mini VIP without isVip gets the tag icon, but secondRow stays
            // hidden.
            if (MiniV1ConfigStore.INSTANCE.isPaySwitchOff()) {
                ViewUtils.setGone(binding.firstRow)
                if (!isVip && !isMiniVip) {
                    binding.titleText.text = accountName
                    ViewUtils.setGone(binding.secondRow)
                } else {
                    showAccountName(
                        accountName,
                        requireContext().getDrawable(R.drawable.common_icon_vip_vip_tag)
                    )
                    ViewUtils.setVisibleState(binding.secondRow, isVip)
                    binding.secondValueText.text = vipExpireDate
                    binding.thirdText.text = MiniConfig.getVipTimeName()
                }
            } else {
                // With the pay switch on, the expired tag is shown when neither flag is set. The
                // setVisible calls that follow are overridden by the setVisibleState calls, so
                // exactly one of secondRow (isVip) and firstRow (not isVip) ends up visible.
                showAccountName(
                    accountName,
                    requireContext().getDrawable(if (isMiniVip || isVip) R.drawable.common_icon_vip_vip_tag else R.drawable.common_icon_vip_vip_tag_expired)
                )
                // 会员部分
                ViewUtils.setVisible(binding.secondRow)
                ViewUtils.setVisible(binding.firstRow)
                //已开通时隐藏putong;
                ViewUtils.setVisibleState(binding.secondRow, isVip)
                binding.secondValueText.text = vipExpireDate
                ViewUtils.setVisibleState(binding.firstRow, !isVip)
                binding.firstValueText.text = MiniConfig.getVipTimeName()
                binding.thirdText.text = MiniConfig.getVipTimeName()
            }
            // 点击事件
            ViewUtils.setOnClickFastHandler(binding.secondRow) {
                // When support time is disabled, the click is consumed and nothing happens.
                if (MiniConfig.isSupportTimeEnabled()) {
                    ServiceRegistry.getService(PayService::class.java).showRechargeDialog(requireActivity(), null, null, null)
                }
            }
            // Applies the same support-time check as the secondRow handler, through a named
            // listener class.
            binding.firstRow.setOnClickListener(VipClickListener(binding, this))
        }
    }

    /**
     * Receives BindSuccessEvent under this topic and passes the phone on to the row update.
     */
    @Subscribe("bind_cg_account_success")
    fun on(bindSuccessEvent: BindSuccessEvent) {
        updateBindAccount(bindSuccessEvent.bindSuccessPhone)
    }

    /**
     * An empty phone shows the prompt text and the right icon, and re-attaches the dialog
     * listener. A non-empty phone shows the linked text, hides the icon and disables the view, so
     * clicks no longer fire.
     */
    fun updateBindAccount(phone: String) {
        val binding = binding
        binding.rootLayout.findViewById<LeftToRightView>(R.id.mini_user_bind_cg_account)?.let { leftToRightView ->
            leftToRightView.setRightIconVisibility(phone.isEmpty())
            if (phone.isNotEmpty()) {
                leftToRightView.setCenterText(
                    getString(
                        R.string.mini_user_info_cg_account_is_related,
                        phone
                    )
                )
                leftToRightView.isEnabled = false
            } else {
                leftToRightView.setCenterText(ViewUtils.getStringRes(R.string.mini_user_info_relate_cg_account))
                leftToRightView.setOnClickListener {
                    UserInfoBindCgAccountDialog(
                        requireActivity()
                    ).show()
                }
            }

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    fun showAccountName(
        name: String?,
        vipIcon: Drawable?
    ) {
        // An image span draws nothing useful without bounds, so the drawable is sized to its
        // minimum width and height.
        vipIcon?.setBounds(
            0,
            0,
            vipIcon.minimumWidth,
            vipIcon.minimumHeight
        )
        // "<img>" 为占位文本, 由图标 span 覆盖显示
        binding.titleText.text = SpannableStringBuilder(name).append(
            "<img>"
        ).apply {
            // The span covers exactly the trailing placeholder. For example, the name "Ann" gives
            // a length of 8, and the span runs from 3 to 8.
            setSpan(
                PaddedImageSpan(
                    vipIcon,
                    dp(2),
                    dp(0)
                ),
                this.length - "<img>".length,
                this.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Keeps the fragment so that requireActivity is resolved at click time rather than when the
     * listener is built.
     */
    class VipClickListener(
        vipBinding: ItemBinding,
        private val vipFragment: UserInfoCenterFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (MiniConfig.isSupportTimeEnabled()) {
                ServiceRegistry.getService(PayService::class.java).showRechargeDialog(vipFragment.requireActivity(), null, null, null)
            }
        }
    }

}
