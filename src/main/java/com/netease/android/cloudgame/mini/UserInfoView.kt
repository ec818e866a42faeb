/*
 * Shows the signed-in user's account, VIP state and remaining free and paid play time, or a login
 * button when signed out, and wires its buttons to the login, logout, recharge, upgrade and
 * game-launch services. While attached it observes the account module's user-info live data,
 * account login and logout callbacks, the global event bus and the game launcher's status, and it
 * releases all of these in onDetachedFromWindow. A login leads to fetchUserInfo, which requests
 * the user info, the notice, remote config, group settings and background config. The user-info
 * result flows through updateUserInfo into showUserInfo, which renders the panels and may start
 * the announcement request and the free-time popup. Per-user first-login and last-login-day flags
 * are kept in shared preferences and decide whether that popup is offered.
 */
package com.netease.android.cloudgame.mini

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import enhance.event.DefaultEventBus
import enhance.event.EventBuses
import enhance.event.Subscribe
import app.gaming.session.MiniV1ConfigStore as MicroConfigStore
import app.imageloader.GlideImageLoader
import app.imageloader.ImageLoaderHolder
import app.xlog.XLogFileUtil
import announcement.FreeTimeToastCallback
import announcement.NoOpErrorCallback
import announcement.UserInfoClickListener
import announcement.AnnouncementDialogFragment
import announcement.UserInfoDismissListener
import announcement.AnnouncementErrorHandler
import announcement.AnnouncementReadStore
import announcement.AnnouncementRequest
import announcement.NewUserPopupCallback
import announcement.LogoutClickListener
import announcement.AccountLoginChecker
import announcement.MPayDialog
import announcement.UpgradeManager
import cloud.game.base.lib.mini.UpgradeEvent
import announcement.UserInfoEntryClickListener
import announcement.UserInfoCallback
import app.cloud.game.base.mini.databinding.MiniUserInfoBinding
import app.http.cache.RuntimeEnv
import e.a.a.a.plugin.ServiceRegistry
import app.login.session.LoginSessionStore
import app.game.info.FreeTimeConfig
import com.netease.android.cloudgame.plugin.export.data.NoticeResponse
import data.flag.CountFlag
import com.netease.android.cloudgame.plugin.export.event.RestartGameEvent
import app.ui.contract.AccountLifecycle
import app.ui.contract.ModuleProvider
import app.ui.contract.AccountService
import app.ui.contract.LoginService
import app.ui.contract.TicketService
import app.ui.contract.BooleanCallback
import app.ui.contract.PayService
import app.utils.Callback2
import app.core2.UpgradeManager as Analytics
import app.report.ReporterImpl
import app.config.GroupSettingsListener
import app.config.GroupSettingsErrorListener
import app.config.GroupSettingsRequest
import app.common.lib.core.utils.view.getString
import app.common.lib.core.utils.view.setOnClick
import app.webrtc.camera.ViewUtils
import app.utils.JsonUtils
import app.utils.TimeFormatter
import com.netease.android.zennorio.application.CGApp
import com.netease.android.zennorio.enhance.analysis.ReportLevel
import com.netease.android.cloudgame.gaming.core.MiniConfig
import com.netease.android.cloudgame.gaming.core.MiniV1Config
import com.netease.android.zennorio.gaming.core.launcher.GameLauncher
import com.netease.android.zennorio.gaming.core.launcher.GameLauncher.LauncherStatus
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.cloudgame.plugin.export.data.MicroAnnouncements
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey
import common.util.ToastUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Acts as both an account lifecycle callback and a launcher status listener, so it is registered
 * with both services while attached.
 */
class UserInfoView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0), AccountLifecycle, GameLauncher.StatusListener {

    /**
     * Keys in this file get the user id appended, so each account keeps its own first-login flag
     * and last-login date.
     */
    private val prefs = CGApp.getApplication().getSharedPreferences("SP_MUserCenterViewINI", Context.MODE_PRIVATE)
    private var isFirstLogin = true
    /**
     * An empty default never equals a formatted date, so a user with no stored date counts as
     * logging in on a new day.
     */
    private var lastLoginDate: String? = ""
    /**
     * Set to true by onAccountLogin when the stored day differs from today; showUserInfo reads it
     * with showFirstLoginPopup to decide whether to request the free-time config.
     */
    @JvmField var newLoginDay = false
    /**
     * Set on a user's first login on this device; showUserInfo clears it again when the account
     * was not created today.
     */
    @JvmField var showFirstLoginPopup = false
    /**
     * Makes showUserInfo request announcements only once per login; onAccountLogout clears it so
     * the next login asks again.
     */
    private var announcementRequested = false
    /**
     * Used for upgrade checks; onDetachedFromWindow clears its activity and dismisses its dialog.
     */
    private val dialogHelper = UpgradeManager()

    var active = true
    @JvmField var binding: MiniUserInfoBinding?
    @JvmField var inGaming = false
    /**
     * The last value passed to showUserInfo while attached; the auto-recover runnable redraws with
     * it.
     */
    private var userInfo: UserInfoResponse? = null

    /**
     * Registered with observeForever on attach, so it must be removed on detach to stop receiving
     * updates.
     */
    private val accountObserver: Observer<UserInfoResponse> =
        UserInfoCallback<UserInfoResponse>(this)
    /**
     * Shared by the login dialog and the logout confirmation dialog.
     */
    private val loginCallback =
        NewUserPopupCallback(this)

    /**
     * Kept in a field so onStatusChanged can remove a pending post of the same runnable before
     * posting it again.
     */
    @JvmField var autoRecoverTask: Runnable? = null
    /**
     * Tracks whether the lite-video progress toast is already shown, so a later event with flag
     * true only updates its text.
     */
    private var liteVideoShowing = false

    /**
     * Creates the runnable lazily and returns the same instance on each call, which
     * removeCallbacks needs to match it. When it runs, it leaves gaming mode and redraws with the
     * last user info; it does nothing if inGaming is already false.
     */
    fun getAutoRecoverRunnable(): Runnable {
        if (autoRecoverTask == null) {
            autoRecoverTask = Runnable {
                if (inGaming) {
                    inGaming = false
                    showUserInfo(userInfo)
                }
            }
        }
        return autoRecoverTask!!
    }

    init {
        // Inflating with this view as parent adds the layout's children directly to this
        // ConstraintLayout.
        binding = MiniUserInfoBinding.inflate(LayoutInflater.from(context), this)
        binding?.miniStartGame?.setOnClick { onStartGameClick(it) }
        binding?.miniGetPlayTime?.setOnClick { onRechargeClick() }
        binding?.miniLogout?.setOnClick { onLogoutClick() }
        binding?.miniGoLogin?.setOnClick { onLoginClick(context) }
        binding?.miniVersion?.text = CGApp.getAppConfig().versionName
        binding?.miniCheckUpgrade?.setOnClick { onCheckUpgradeClick(it) }
        binding?.miniAnno?.setOnClickListener(UserInfoClickListener(this))
        binding?.miniLiteVideoClose?.setOnClick {
            hideLiteVideoToast()
        }
        binding?.miniUserinfo?.setOnClickListener(UserInfoEntryClickListener.INSTANCE)
        binding?.miniFlagVipLayout?.setOnClick { onVipClick() }
        binding?.miniFlagNonVipLayout?.setOnClick { onVipClick() }
        // Registered here and again on each attach (a second add is ignored), and removed on
        // detach, so a view attached again still gets login and logout callbacks.
        ServiceRegistry.getService(AccountService::class.java).addCallback(this, false)
    }

    private fun onStartGameClick(view: View) {
        // The callback ignores the result value: once it is invoked it starts the game launch and
        // reports the click.
        AccountLoginChecker.INSTANCE.requireLogin(view.context, object : BooleanCallback {
            override fun onResult(result: Boolean?) {
                startLogin()
                (Analytics.getDownloader() as ReporterImpl).reportAction(ReportLevel.NORMAL, "mini_aboard_play")
            }
        })
    }

    private fun onLoginClick(context: Context) {
        // The shared loginCallback receives the login dialog's outcome.
        AccountLoginChecker.INSTANCE.showLoginDialog(context, loginCallback)
        (Analytics.getDownloader() as ReporterImpl).reportAction(ReportLevel.NORMAL, "mini_login_click")
    }

    private fun onRechargeClick() {
        openRecharge(this)
        (Analytics.getDownloader() as ReporterImpl).reportAction(ReportLevel.NORMAL, "mini_aboard_recharge")
    }

    private fun onLogoutClick() {
        showLogoutDialog(this)
        (Analytics.getDownloader() as ReporterImpl).reportAction(ReportLevel.NORMAL, "mini_aboard_logout")
    }

    private fun onCheckUpgradeClick(view: View) {
        // Passes true here, for a tap on the check-upgrade button, and false from the upgrade
        // event handler.
        dialogHelper.checkUpgrade(ViewUtils.getViewActivity(view), true, null)
    }

    private fun onVipClick() {
        // The recharge dialog opens only when the view sits in an activity and support time is
        // enabled in the remote config.
        val activity = ViewUtils.getViewActivity(this)
        if (activity != null && MiniConfig.isSupportTimeEnabled()) {
            ServiceRegistry.getService(PayService::class.java).showRechargeDialog(activity, null, null, null)
        }
    }

    private fun hideLiteVideoToast() {
        binding?.miniLiteVideoLayout?.visibility = View.GONE
    }

    override fun onAccountLogout() {
        // Cleared so the announcement request runs again after the next login.
        announcementRequested = false

        XLogFileUtil.logInfo(TAG, "accountLogout")
        // A null user info switches the view to the login button.
        showUserInfo(null)
    }

    /**
     * Reads the user's first-login flag and last-login date, updates both in shared preferences,
     * sets the popup flags, then fetches user info.
     */
    override fun onAccountLogin(userId: String) {
        XLogFileUtil.logInfoObjects(TAG, "accountLogin", userId)
        // check whether first login
        isFirstLogin = prefs.getBoolean("SP_MINI_FIRST_LOGIN$userId", true)
        lastLoginDate = prefs.getString("SP_MINI_LAST_LOGIN_DATE$userId", "")
        if (isFirstLogin) {
            // The flag is written false at once, so later logins of the same user skip the
            // first-login popup even if it was never shown.
            prefs.edit().putBoolean("SP_MINI_FIRST_LOGIN$userId", false).apply()
            showFirstLoginPopup = true
            isFirstLogin = false
        }

        // check whether new login day
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        // The string has day precision, so two logins on the same calendar day give equal strings
        // and newLoginDay is left as it was.
        val currentDate = simpleDateFormat.format(Date(System.currentTimeMillis()))
        if (lastLoginDate == null || lastLoginDate != currentDate) {
            XLogFileUtil.logInfo(TAG,
                "haven't login today, today's date: $currentDate, lastLoginDate: $lastLoginDate")
            // Storing today's date makes a second login later today take the else branch.
            prefs.edit().putString("SP_MINI_LAST_LOGIN_DATE$userId", currentDate).apply()
            newLoginDay = true
        } else {
            XLogFileUtil.logInfo(TAG, "have login today, today's date: $currentDate")
        }

        fetchUserInfo()
    }

    /**
     * Ignored unless inGaming is true, and also ignored for the waiting statuses. Any other status
     * schedules the auto-recover runnable, so the user panels return once the launch has moved
     * past waiting.
     */
    override fun onStatusChanged(status: LauncherStatus?, msgCode: Int,
                                 msg: GameLauncher.StatusInfo?) {
        if (!inGaming) {
            return
        }
        if (status == LauncherStatus.PENDING
            || status == LauncherStatus.BANDWIDTH_DETECTING
            || status == LauncherStatus.LATENCY_DETECTING
            || status == LauncherStatus.PENDING_TICKET) {
            return
        }

        // Removing the pending post first means a burst of status changes within 16 ms leads to a
        // single redraw.
        autoRecoverTask?.apply { CGApp.getMainHandler().removeCallbacks(this) }
        CGApp.getMainHandler().postDelayed(getAutoRecoverRunnable(), 16L)
    }

    @Subscribe("onUpgrade")
    fun on(event: UpgradeEvent) {
        dialogHelper.checkUpgrade(ViewUtils.getViewActivity(this), false, null)
    }

    /**
     * Registers with the account module's live data, the global event bus, the account service and
     * the launcher's listener list; onDetachedFromWindow removes each one.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ServiceRegistry.getService("account", ModuleProvider::class.java).getModule().userInfo
            .observeForever(accountObserver)
        (EventBuses.globalBus as DefaultEventBus).register(this)
        ServiceRegistry.getService(AccountService::class.java).addCallback(this, false)
        (GameLauncher.INSTANCE as GameLauncher.LauncherImpl).listeners.add(this)
    }

    override fun onDetachedFromWindow() {
        (EventBuses.globalBus as DefaultEventBus).unregister(this)
        val helper = dialogHelper
        // Drops the helper's activity reference and dismisses its dialog, so neither outlives this
        // view's window.
        helper.activity = null
        helper.dialog?.dismiss()
        helper.dialog = null
        ServiceRegistry.getService("account", ModuleProvider::class.java).getModule().userInfo
            .removeObserver(accountObserver)
        ServiceRegistry.getService(AccountService::class.java)
            .removeCallback(this)
        (GameLauncher.INSTANCE as GameLauncher.LauncherImpl).listeners.remove(this)
        super.onDetachedFromWindow()
    }

    /**
     * When logged in, requests the user info, the notice and the mini config; otherwise shows the
     * login button. In both cases it then requests the micro config, the two group-settings groups
     * and the background config, and all results arrive through callbacks.
     */
    fun fetchUserInfo() {
        XLogFileUtil.logDebug(TAG, "fetch")
        if (LoginSessionStore.getInstance().isLoggedIn()) {
            ServiceRegistry.getService(AccountService::class.java)
                .fetchUserInfo(object : SimpleHttp.ResultCallback2<UserInfoResponse> {
                    override fun onResult(userInfo: UserInfoResponse) {
                        // The success path goes through updateUserInfo, which calls showUserInfo.
                        updateUserInfo(this@UserInfoView, userInfo)
                    }
                }, object : SimpleHttp.FailureCallback {
                    override fun onFailure(code: Int, msg: String?) {
                        // On failure the view shows the logged-out state and an error dialog whose
                        // retry button runs fetchUserInfo again.
                        resetUserInfo(this@UserInfoView, null, 1)
                        val title = getString(R.string.mini_network_error)
                        val retry = getString(R.string.mini_click_to_retry)
                        val listener = View.OnClickListener { refreshUserInfo(this@UserInfoView) }
                        showDialog(context,
                            MPayDialog.MPayDialogParams(R.layout.mini_error_dialog, title, null, null, retry, 0),
                            listener)
                    }
                })
            // query notice
            SimpleHttp.getApi()
                .queryNotice(NoticeResponse::class.java,
                    ServiceRegistry.getService(LoginService::class.java).getConfig(
                        ConfigKey.GAME_ID),
                    ServiceRegistry.getService(
                        LoginService::class.java)
                        .getConfig(ConfigKey.APP_CHANNEL),
                    object : SimpleHttp.ResultCallback2<NoticeResponse> {
                        override fun onResult(resp: NoticeResponse) {
                            showNotice(this@UserInfoView, resp)
                        }
                    },
                    object : SimpleHttp.FailureCallback {
                        // A notice failure is ignored, so the help icons keep whatever state they
                        // had.
                        override fun onFailure(code: Int, msg: String?) {}
                    })
            // query config
            MiniConfig.syncFromServer("mini",
                Runnable {
                    // Runs after the config sync and shows the play-time button only when support
                    // time is enabled.
                    binding?.miniGetPlayTime?.visibility =
                        if (MiniConfig.isSupportTimeEnabled()) VISIBLE else GONE
                })
        } else {
            // Logged-out users still reach the config and background requests below.
            showUserInfo(null)
        }

        // query micro configs
        MiniV1Config.syncFromServer("mini", null)
        // query info of free nonop-time
        val nonOpTimeRequest = GroupSettingsRequest(
            RuntimeEnv.format("/api/v1/group-customize-settings"))
        // Each request asks for one settings group, and both share the same success-listener type
        // and error listener.
        nonOpTimeRequest.params["groups"] = listOf("customize_non_op_time")
        nonOpTimeRequest.successListener = GroupSettingsListener("customize_non_op_time")
        nonOpTimeRequest.failureCallback = GroupSettingsErrorListener.instance
        SimpleHttp.instance.execute(nonOpTimeRequest)
        // query info of notice period for free nonop-time
        val nonOpNoticeRequest = GroupSettingsRequest(
            RuntimeEnv.format("/api/v1/group-customize-settings"))
        nonOpNoticeRequest.params["groups"] = listOf("customize_non_op_notice_time")
        nonOpNoticeRequest.successListener = GroupSettingsListener("customize_non_op_notice_time")
        nonOpNoticeRequest.failureCallback = GroupSettingsErrorListener.instance
        SimpleHttp.instance.execute(nonOpNoticeRequest)
        // query info of minibg
        SimpleHttp.getApi()
            .fetchMiniConfig(FreeTimeConfig::class.java,
                ServiceRegistry.getService(LoginService::class.java).getConfig(
                    ConfigKey.GAME_ID),
                ServiceRegistry.getService(LoginService::class.java)
                    .getConfig(ConfigKey.APP_CHANNEL),
                object : SimpleHttp.ResultCallback2<FreeTimeConfig> {
                    override fun onResult(resp: FreeTimeConfig) {
                        // The background is loaded only when the config reports an https
                        // background, with mini_bg as the placeholder.
                        if (resp.hasHttpsBackground()) {
                            binding?.miniBg?.let { bg ->
                                (ImageLoaderHolder.loader as GlideImageLoader).loadUrl(bg.context, bg, resp.background!!, R.drawable.mini_bg)
                            }
                        }
                        // When the config needs a ticket, the launcher is pre-started.
                        if (resp.needTicket) {
                            ServiceRegistry.getService(TicketService::class.java).preStartLauncher()
                            if (LoginSessionStore.getInstance().isLoggedIn()) {
                                ServiceRegistry.getService(TicketService::class.java).preStartLauncher()
                            }
                        }
                        // For a logged-out user the game is pre-started, but only if the view can
                        // find its activity.
                        if (!LoginSessionStore.getInstance().isLoggedIn()) {
                            val activity = ViewUtils.getViewActivity(this@UserInfoView)
                            if (activity != null) {
                                ServiceRegistry.getService(TicketService::class.java)
                                    .preStartGame(activity, "dhxy_minimtk", "mobile")
                            }
                        }
                    }
                },
                object : SimpleHttp.FailureCallback {
                    override fun onFailure(code: Int, msg: String?) {}
                })
    }

    /**
     * Renders either the logged-out state or the account panels for the given user, then may
     * request announcements and the free-time popup config.
     */
    fun showUserInfo(userInfo: UserInfoResponse?) {
        // Returns before storing userInfo, so callbacks that arrive while the view is detached
        // change nothing.
        if (!ViewCompat.isAttachedToWindow(this)) {
            return
        }

        this.userInfo = userInfo
        binding?.also {
            // In gaming mode all three panels are hidden whatever the login state is.
            if (inGaming) {
                it.miniGoLogin.visibility = INVISIBLE
                it.miniUserActionLayout.visibility = INVISIBLE
                it.miniUserInfoLayout.visibility = INVISIBLE
            } else {
                it.miniGoLogin.visibility = if (userInfo == null) VISIBLE else INVISIBLE
                it.miniUserActionLayout.visibility = if (userInfo == null) INVISIBLE else VISIBLE
                it.miniUserInfoLayout.visibility = if (userInfo == null) INVISIBLE else VISIBLE
            }
        }
        // Stays false for a null user, which also makes the popup check below return early.
        var isVip = false
        if (userInfo != null) {
            isVip = userInfo.isVip()
            binding?.also {
                it.miniAccount.text = userInfo.account
                // The active VIP tag appears for either a VIP or a mini-VIP user; otherwise the
                // expired tag is shown.
                it.miniIconVip.setImageResource(if (isVip || userInfo.isMiniVip()) R.drawable.common_icon_vip_vip_tag else R.drawable.common_icon_vip_vip_tag_expired)
                it.miniFlagVipExpire.text = userInfo.getMenuVipInfoMobile()
                // The same free time is written to both the VIP and the non-paying layouts,
                // because only one of them is visible at a time.
                it.miniFreeTime.text = TimeFormatter.instance.formatDurationWithFormats(userInfo.free_time_left.toLong(), com.netease.android.cloudgame.tools.R.array.time_count_format_array)
                it.miniNoPayFreeTime.text = TimeFormatter.instance.formatDurationWithFormats(userInfo.free_time_left.toLong(), com.netease.android.cloudgame.tools.R.array.time_count_format_array)
                it.miniFlagNonVipTv.text = MiniConfig.getVipTimeName()
                it.miniFlagVipTv.text = MiniConfig.getVipTimeName()
                it.miniFreeTimeText.text = MiniConfig.getFreeTimeName()
                it.miniNoPayFreeTimeText.text = MiniConfig.getFreeTimeName()
                // With the switch on (its default is true), or when the user has paid time left,
                // the row shows the fee-time name and duration; otherwise it shows the VIP name
                // and an opened or not-opened label.
                if (MicroConfigStore.INSTANCE.getBoolean("mini", "m_pay_time_switch", true) || userInfo.m_pay_time > 0L) {
                    it.miniVipTitle.text = MiniConfig.getFeeTimeName()
                    it.miniVipTime.text = TimeFormatter.instance.formatDurationWithFormats(userInfo.m_pay_time, com.netease.android.cloudgame.tools.R.array.time_count_format_array)
                } else {
                    it.miniVipTitle.text = MiniConfig.getVipTimeName()
                    it.miniVipTime.text = if (isVip) getString(R.string.mini_vip_opened) else getString(R.string.mini_vip_not_opened)
                }
                // Looked up by id and used through a null check, because the layout may not
                // contain this view.
                val tv = it.root.findViewById<View>(R.id.top_popup_gradient_background)
                // In VIP style, the icon, free-time, VIP and gradient views show for VIP or
                // mini-VIP users, the no-pay layout shows for everyone else, and the VIP flag
                // shows only for isVip. For example, a mini-VIP user without VIP sees the icon, no
                // flag and a 14 dp margin.
                if (MicroConfigStore.INSTANCE.isVipStyleEnabled()) {
                    ViewUtils.setGone(it.miniFlagNonVipLayout)
                    ViewUtils.setVisibleState(it.miniIconVip, isVip || userInfo.isMiniVip())
                    ViewUtils.setVisibleState(it.miniFreeTimeLayout, isVip || userInfo.isMiniVip())
                    ViewUtils.setVisibleState(it.miniVipLayout, isVip || userInfo.isMiniVip())
                    ViewUtils.setVisibleState(it.miniNoPayFreeTimeLayout, !isVip && !userInfo.isMiniVip())
                    tv?.let { v -> ViewUtils.setVisibleState(v, isVip || userInfo.isMiniVip()) }
                    ViewUtils.setVisibleState(it.miniFlagVipLayout, isVip)
                    it.miniUserInfoAccountLayout.updateLayoutParams {
                        (this as? ViewGroup.MarginLayoutParams)?.bottomMargin = ToastUtils.dpToPx(if (isVip) 0 else 14)
                    }
                } else {
                    // Without VIP style, exactly one of the two flags is visible, chosen by isVip;
                    // the no-pay layout is hidden and the margin is 0.
                    ViewUtils.setVisible(it.miniFlagVipLayout)
                    ViewUtils.setVisible(it.miniFlagNonVipLayout)
                    ViewUtils.setVisibleState(it.miniFlagVipLayout, isVip)
                    ViewUtils.setVisibleState(it.miniFlagNonVipLayout, !isVip)
                    ViewUtils.setVisible(it.miniIconVip)
                    ViewUtils.setVisible(it.miniFreeTimeLayout)
                    ViewUtils.setVisible(it.miniVipLayout)
                    ViewUtils.setGone(it.miniNoPayFreeTimeLayout)
                    tv?.let { v -> ViewUtils.setVisible(v) }
                    it.miniUserInfoAccountLayout.updateLayoutParams {
                        (this as? ViewGroup.MarginLayoutParams)?.bottomMargin = ToastUtils.dpToPx(0)
                    }
                }
            }
            // The announcement switch defaults to false; when it is on, announcements are
            // requested once until the next logout.
            if (MicroConfigStore.INSTANCE.getBoolean("mini", "announcement_switch", false)) {
                if (!announcementRequested) {
                    announcementRequested = true
                    checkAutoPopupAnnouncements()
                }
            } else {
                binding?.miniAnno?.visibility = View.GONE
            }
        }

        // The free-time popup is only for logged-out-toast-capable, non-VIP users: it needs user
        // info, an attached top toast view and isVip false.
        if (userInfo == null || binding?.miniTopToastView == null || !binding!!.miniTopToastView!!.isAttachedToWindow || isVip) {
            return
        }
        // offer the free-time popup on first login or on a new login day
        if (showFirstLoginPopup && !TimeFormatter.instance.isSameDay(userInfo.createTime * 1000)) {
            // createTime is in seconds, hence the multiplication by 1000 to get milliseconds. If
            // an account created yesterday logs in here for the first time today, the flag is
            // cleared, and the popup then depends only on newLoginDay.
            showFirstLoginPopup = false
        }
        // Fetches the free-time config, and FreeTimeToastCallback receives it together with this
        // view and the user.
        if (showFirstLoginPopup || newLoginDay) {
            // get active info
            SimpleHttp.getApi()
                .fetchMiniConfig(FreeTimeConfig::class.java,
                    ServiceRegistry.getService(LoginService::class.java).getConfig(
                        ConfigKey.GAME_ID),
                    ServiceRegistry.getService(
                        LoginService::class.java)
                        .getConfig(ConfigKey.APP_CHANNEL),
                    FreeTimeToastCallback<Any>(this, userInfo),
                    NoOpErrorCallback.INSTANCE)
        }
    }

    /**
     * Requests the first page of up to 20 announcements, sets the entry and red-dot visibility,
     * and auto-opens the dialog when an unread item asks for it.
     */
    private fun checkAutoPopupAnnouncements() {
        val gameId = ServiceRegistry.getService(LoginService::class.java).getConfig(ConfigKey.GAME_ID)
        val request = AnnouncementRequest(gameId,
            RuntimeEnv.format("/api/v2/micro_announcements?game_id=%s&page=%d&per_page=%d", gameId, 0, 20))
        request.successListener = object : SimpleHttp.SuccessListener {
            override fun onSuccess(response: String?) {
                try {
                    // A parse failure or any other exception in this block is logged, and the
                    // entry keeps its previous visibility.
                    val announcements = JsonUtils.fromJson(response, MicroAnnouncements::class.java)
                    // red dot when any announcement is unread
                    val needDot = announcements.items?.firstOrNull {
                        !AnnouncementReadStore.isAnnouncementRead(it.announcementId)
                    } != null
                    // True when any unread item has its auto-popup switch on; a null list gives
                    // false for this and for needDot.
                    val autoPopup = announcements.items?.firstOrNull {
                        it.autoPopupSwitch && !AnnouncementReadStore.isAnnouncementRead(it.announcementId)
                    } != null
                    // The view changes run through runOnMainThreadAction instead of directly in
                    // the network callback.
                    CGApp.runOnMainThreadAction {
                        // The entry follows the total count, not the size of the returned page.
                        binding?.miniAnno?.visibility = if (announcements.total > 0) VISIBLE else GONE
                        binding?.miniAnnoRed?.visibility = if (needDot) VISIBLE else GONE
                        // The auto popup is skipped while a game is running.
                        if (autoPopup && !inGaming) {
                            showPopupDialog(this@UserInfoView, true)
                        }
                    }
                } catch (e: Exception) {
                    XLogFileUtil.logErrorStack(TAG, e)
                }
            }
        }
        request.failureCallback = AnnouncementErrorHandler.INSTANCE
        SimpleHttp.instance.execute(request)
    }

    @Subscribe("on_lite_video_save_event")
    fun on(event: CountFlag?) {
        if (event == null) {
            return
        }

        if (!event.flag) {
            binding?.miniLiteVideoLayout?.visibility = GONE
            liteVideoShowing = false
            return
        } else if (!liteVideoShowing) {
            if (binding?.miniLiteVideoLayout?.visibility == INVISIBLE
                || binding?.miniLiteVideoLayout?.visibility == GONE) {
                binding?.miniLiteVideoLayout?.visibility = VISIBLE
            }
        }

        liteVideoShowing = true
        binding?.miniLiteVideoText?.text = CGApp.getResources().getString(R.string.gaming_lite_video_save_progress, event.count)
        // The close listener is set again on each event. Closing only hides the layout and leaves
        // liteVideoShowing true, so later true events update the text but do not show the layout
        // again.
        binding?.miniLiteVideoClose?.setOnClick {
            binding?.miniLiteVideoLayout?.visibility = GONE
        }
    }

    @Subscribe("RestartGameEvent")
    fun on(event: RestartGameEvent) {
        startLogin()
    }

    override fun onAccountRefresh() {}

    fun startLogin() {
        // Casts the context to Activity, so the view must be inflated with an activity context.
        ServiceRegistry.getService(TicketService::class.java)
            .launchGame(context as Activity, "dhxy_minimtk", "mobile", "game_detail_ui")
    }

    private fun getGamingTime() {
        // When the recharge dialog's callback runs, user info is fetched again so the new play
        // time appears.
        ServiceRegistry.getService(PayService::class.java)
            .showRechargeDialog(context as Activity, null, object : Callback2 {
                override fun call() {
                    refreshUserInfo(this@UserInfoView)
                }
            }, null)
    }

    companion object {
        private const val TAG = "UserInfoView"

        fun refreshUserInfo(view: UserInfoView) {
            // Re-runs the whole fetch, including the config and settings requests.
            view.fetchUserInfo()
        }

        @JvmStatic
        fun showPopupDialog(view: UserInfoView, isAnnouncement: Boolean) {
            val context = view.context as? AppCompatActivity ?: return
            val fragment = AnnouncementDialogFragment()
            fragment.allReadListener = UserInfoDismissListener(view, isAnnouncement)
            val args = Bundle()
            args.putBoolean("SHOW_POPUP", isAnnouncement)
            fragment.arguments = args
            fragment.show(context.supportFragmentManager, AnnouncementDialogFragment::class.java.name)
        }

        fun showLogoutDialog(view: UserInfoView) {
            // Reports the logout click, then asks for confirmation; LogoutClickListener handles
            // the confirm button with the shared login callback.
            val context: Context = view.context
            val callback = view.loginCallback
            (Analytics.getDownloader() as ReporterImpl).reportAction(ReportLevel.NORMAL, "mini_quit_account")
            val title = getString(R.string.app_logout_double_check)
            val cancel = getString(R.string.app_logout_cancel)
            val sure = getString(R.string.app_logout_sure)
            showDialog(context,
                MPayDialog.MPayDialogParams(R.layout.mini_simple_dialog, title,
                    null, cancel, sure, 0),
                LogoutClickListener(context, callback))
        }

        fun showNotice(view: UserInfoView, notice: NoticeResponse) {
            // Both help icons are hidden first, so a parse exception or an empty notice leaves
            // them hidden.
            if (!ViewCompat.isAttachedToWindow(view)) {
                return
            }
            view.binding?.miniFreeTimeHelp?.visibility = View.GONE
            view.binding?.miniNoPayFreeTimeHelp?.visibility = View.GONE
            try {
                val content = Html.fromHtml(notice.content ?: "")
                // Both icons show only when the notice content is not blank, and a tap opens the
                // parsed text in a dialog.
                view.binding?.miniFreeTimeHelp?.visibility =
                    if (notice.content.isNullOrBlank()) View.GONE else View.VISIBLE
                view.binding?.miniNoPayFreeTimeHelp?.visibility =
                    if (notice.content.isNullOrBlank()) View.GONE else View.VISIBLE
                view.binding?.miniFreeTimeHelp?.setOnClickListener { showNoticeDialog(view, content) }
                view.binding?.miniNoPayFreeTimeHelp?.setOnClickListener { showNoticeDialog(view, content) }
            } catch (e: Exception) {
                XLogFileUtil.logErrorStack(TAG, e)
            }
        }

        /**
         * toString drops the HTML styling, and the plain text is passed as the dialog title.
         */
        private fun showNoticeDialog(view: UserInfoView, content: Spanned) {
            showDialog(view.context,
                MPayDialog.MPayDialogParams(R.layout.mini_simple_dialog, content.toString(), null, null, null, 0),
                null)
        }

        private fun showDialog(context: Context, options: MPayDialog.MPayDialogParams,
                               listener: View.OnClickListener?) {
            // Returns silently when the context is not an AppCompatActivity or when the factory
            // returns no transaction.
            val activity = context as? AppCompatActivity ?: return
            val transaction = MPayDialog.factory.show(activity) ?: return
            MPayDialog.factory.newInstance(options, listener).show(transaction, "MPayDialogFragment")
        }

        @JvmStatic
        fun updateUserInfo(view: UserInfoView, userInfo: UserInfoResponse?) {
            // Used as the success callback for fetched user info.
            view.showUserInfo(userInfo)
        }

        fun resetUserInfo(view: UserInfoView, userInfo: UserInfoResponse?, flags: Int) {
            // Switches the view to the logged-out state through showUserInfo(null); fetchUserInfo
            // calls it when the request fails.
            view.showUserInfo(null)
        }

        // 跳转到时间计费页
        fun openRecharge(view: UserInfoView) {
            // Delegates to getGamingTime, whose recharge dialog refreshes user info when its
            // callback runs.
            view.getGamingTime()
        }
    }
}
