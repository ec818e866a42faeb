/*
 * Runs the in-game play-time and payment indicator for a game session. attach binds the handler to
 * a host container and session, loads game, recharge and settings data, and registers on the
 * global event bus. Each user-info fetch goes down one of two paths. The PC path uses
 * showCloudPcTips and updateRemainingTime, and the mobile path uses showMobileCloudTips and
 * handleTimeFallback. The delay in milliseconds that each path returns feeds scheduleRefresh,
 * which reposts refreshTask on the container; -1 means no further poll. Notices go out as
 * TopNotifyBar.NotifyMessage posts, and PaymentState flags keep most of them to one showing.
 * cancelTasks removes every posted runnable and unregisters from the bus.
 */
package app.gaming.ball;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.android.cloud.push.data.ResponsePcWeekExpired;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.cloudgame.gaming.core.MiniConfig;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.CommonSettingResponse;
import com.netease.android.zennorio.gaming.net.PcRechargeResponse;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.TrialGameRemainResp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import app.config.CustomizeSettingsConfig;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;
import app.gaming.session.GamingSession;
import app.http.cache.RuntimeEnv;
import e.a.a.a.plugin.ServiceRegistry;
import app.game.info.GameInfo;
import app.ui.contract.AccountService;
import app.ui.contract.PayService;
import app.ui.dialog.CustomDialog;
import app.ui.dialog.DialogFactory;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;
import androidx.core.view.ViewCompat;
import common.util.ToastUtils;
import kotlin.Unit;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the host container, the lazily inflated notify bubble views and the runnables posted on the
 * container; every delayed task runs through container.postDelayed, so nothing is scheduled while
 * container is null.
 */
public final class PaymentBallHandler {
  /**
   * Set by attach; null before that, and then every inflation, delayed post and detach check
   * treats the handler as detached.
   */
  public FrameLayout container;

  /**
   * Resolved from the container's context in attach; most methods return early when it or its
   * runtime request is null.
   */
  public GamingSession session = null;

  /**
   * Created lazily by showNotify or by the first-order branch of updateRemainingTime; both check
   * for null first, so whichever inflates first is reused by the other.
   */
  public View notifyView;
  public ImageView notifyIcon;
  public TextView notifyLeftText;
  public Button notifyButton;

  /**
   * Only the first-order bubble layout fills this; the plain bubble uses notifyButton instead.
   */
  public ImageView fobButton;

  /**
   * A single fixed instance, so scheduleRefresh and cancelTasks remove the same Runnable object
   * that was posted.
   */
  public final Runnable refreshTask = this::refreshUserInfo;
  /**
   * Kept as fields so cancelTasks can remove them from the container's queue.
   */
  public Runnable pendingTask = null;
  public Runnable freeTimeTask = null;
  public Runnable exceedTask = null;
  /**
   * onTrialRemain schedules this and freeTimeTask only while they are null, so each is posted at
   * most once per handler.
   */
  public Runnable trialLimitTask = null;

  public final PaymentState state = new PaymentState();

  /**
   * When true, updateRemainingTime skips the paid-with-free-minutes notices and goes straight to
   * coin-based timing.
   */
  public boolean suppressTips = false;

  /**
   * Per-handler state shared by the PC and mobile timing paths; attach resets only the paid-path
   * tip flags, not lastTipTime or the game-free flags.
   */
  public class PaymentState {
    // 当前用户信息
    public UserInfoResponse userInfo = null;
    // 上次充值
    public PcRechargeResponse lastRecharge = null;

    // common setting
    public CommonSettingResponse commonSetting = null;

    // 当前游戏限免信息
    public TrialGameRemainResp trialRemain = null;

    /**
     * Derived by applyRechargeList from the first recharge entry; together with paidState it
     * selects dialog wording, report keys and which bubble is shown.
     */
    public boolean noFreeTime = false;
    public boolean paidState = false;
    public boolean freeWarned = false;
    public boolean lowTimeWarned = false;
    public boolean payTipShown = false;
    public boolean exhaustTipShown = false;
    public boolean lowCoinTipShown = false;
    /**
     * Epoch milliseconds of the last low-balance notice, used to allow at most one such notice per
     * 60 seconds.
     */
    public long lastTipTime = 0L;

    public Boolean gameFreeState = null; // null: init, true: in, false: out
    /**
     * Reset when free play ends, so a later start of free play can show its tip again.
     */
    public boolean gameFreeTipShown = false;
    /**
     * Never reset, so the delayed limit notice in handleGameFree fires at most once per
     * PaymentState.
     */
    public boolean limitTipShown = false;

    /**
     * Only the enclosing handler's final field creates an instance, so state.outer() always points
     * at that handler.
     */
    private PaymentState() {
    }

    // 支付相关信息
    public static void applyRechargeList(PaymentState state, List response) {
      // An empty list counts as no free time and leaves lastRecharge at its previous value.
      if (response.isEmpty()) {
        state.noFreeTime = true;
      } else {
        // noFreeTime is the negation of the first entry's first flag; that entry is kept as
        // lastRecharge and supplies the price and coin figures in the first-order notice.
        state.noFreeTime = !((PcRechargeResponse) response.get(0)).first;
        state.lastRecharge = (PcRechargeResponse) response.get(0);
      }
    }

    /**
     * Shows a dialog only for cloud-mobile sessions. The tip type is tested in order: trial, VIP,
     * expired VIP, then a fallback. After showing the dialog it reports the tip type that was
     * shown.
     */
    public static void showMobileCloudTips(PaymentState state, UserInfoResponse res) {
      if (state.outer().session == null || state.outer().session.getRuntimeRequest() == null) {
        return;
      }
      if (!state.outer().session.getRuntimeRequest().isCloudMobile()) {
        return;
      }
      QuitDialogController.QuitParams params;
      if (res.isCloudMobileTypeExp()) {
        // Server times are in seconds; multiplying by 1000 gives the milliseconds Date expects.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy年MM月dd日",
            Locale.CHINA);
        SpannableStringBuilder message = ToastUtils.highlight(
            String.format("已获赠体验版云手机，体验有效期至%s\n云手机下载安装游戏不占用本地容量\n使用云手机需消耗您的每日免费手游时长\n示例平台只提供技术服务和服务器资源\n成为会员可享更高容量，更高画质的云手机，云手机在会员期间保持有效\n示例平台只提供技术服务和服务器资源",
                fmt.format(new Date(res.getMobileVipEndTime() * 1000L))),
            "不占用本地容量");

        params = new QuitDialogController.QuitParams("温馨提示", null);
        params.message = message;
        params.confirmText = "好的";
        params.sureListener = EmptyClickListenerC.INSTANCE;

      } else if (res.isCloudMobileTypeVip()) {
        SpannableStringBuilder message = ToastUtils.highlight(
            "已获得会员版云手机并分配专属硬盘"
                + "\n会员版云手机在会员有效期间保持有效"
                + "\n会员过期后不续费将回收云手机"
                + "\n云手机下载安装游戏不占用本地容量"
                + "\n示例平台只提供技术服务和服务器资源",
            "会员有效期间",
            "不占用本地容量");

        params = new QuitDialogController.QuitParams("温馨提示", null);
        params.message = message;
        params.confirmText = "好的";
        params.sureListener = EmptyClickListener.INSTANCE;

      } else if (res.isCloudMobileTypeExpiredVip()) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy年MM月dd日",
            Locale.CHINA);
        long expireTs = res.getMobileVipEndTime() * 1000L;
        // The recycle date is the VIP end plus recycle days in milliseconds; for example, 7 days
        // adds 7 × 86,400,000 = 604,800,000 ms to the end time.
        long rectTs = res.vipCloudMobileRecycleDays * 24L * 60 * 60 * 1000 + expireTs;
        String rectDay = fmt.format(new Date(rectTs));

        SpannableStringBuilder message = ToastUtils.highlight(
            String.format("您的会员已过期，%s，系统将回收云手机\n续费可继续保留会员版云手机", rectDay),
            rectDay);
        params = new QuitDialogController.QuitParams("温馨提示", null);
        params.message = message;
        params.confirmText = "保留云手机";
        // Confirming posts a ClientInfo carrying the "mobile_vipkeep" action.
        params.sureListener = PaymentState::onMobileVipKeep;
        params.cancelText = "取消";
        params.cancelListener = null;

      } else {
        // The fallback dialog appears only when the tip type contains "exp"; otherwise the method
        // returns without a dialog or a report.
        if (!res.cloudMobileTipsType.contains("exp")) {
          return;
        }

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy年MM月dd日",
            Locale.CHINA);
        long rectimeTs = res.cloudMobileRecycleTime * 1000L;
        String expireTime = fmt.format(new Date(rectimeTs));

        SpannableStringBuilder message = ToastUtils.highlight(
            String.format("体验版云手机有效期至%s\n有效期后将回收体验版云手机\n成为会员可享会员版云手机，更高容量，更高画质", expireTime),
            expireTime);

        params = new QuitDialogController.QuitParams("温馨提示", null);
        params.message = message;
        params.confirmText = "获取会员版云手机";
        params.sureListener = PaymentState::onMobileFreeGet;
        params.cancelText = "取消";
        params.cancelListener = null;
      }

      // Reached only after one of the four branches has built params, so a report is sent only for
      // a tip that was actually shown.
      params.show();

      reportCloudMobileTips(state.outer(), state.outer().session.getRuntimeRequest(), res.cloudMobileTipsType);
    }

    /**
     * Shows a PC-session dialog for three tip types: new, about to expire and recreated. The
     * about-to-expire branch shows, reports and sends an extra urgent report itself. Any other
     * type returns without a dialog or report.
     */
    public static void showCloudPcTips(PaymentState state, UserInfoResponse res) {
      QuitDialogController.QuitParams params;
      if (state.outer().session == null || state.outer().session.getRuntimeRequest() == null) {
        return;
      }
      if (!state.outer().session.getRuntimeRequest().isCloudPc()) {
        return;
      }

      if (res.isCloudPcTypeNew()) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy年MM月dd日",
            Locale.CHINA);

        // Expiry seconds are scaled to milliseconds before formatting as a Chinese-locale date.
        long expireTime = 1000L * res.getCloudPcExpireTime();
        String expireTs = fmt.format(new Date(expireTime));

        SpannableStringBuilder message = ToastUtils.highlight(
            String.format("(1)已获赠专属云电脑并分配独立%sG数据盘，您可随意使用，免费体验期于%s截止\n" +
                    "(2)过期后如不延长云电脑有效期，系统将清空数据盘并回收云电脑\n" +
                    "(3)以上为当前规则，后续将可能有调整，敬请留意\n" +
                    "示例平台只提供技术服务和服务器资源\n" +
                    "该内容仅适用于普通云电脑，高配云电脑暂不支持使用数据盘",
                res.getPCDataQuotaGB(),
                expireTs),
            "专属云电脑",
            res.getPCDataQuotaGB() + "G",
            expireTs,
            "示例平台只提供技术服务和服务器资源",
            "该内容仅适用于普通云电脑，高配云电脑暂不支持使用数据盘");

        params = new QuitDialogController.QuitParams("欢迎使用云电脑", null);
        params.message = message;
        params.confirmText = "好的";
        params.sureListener = EmptyClickListenerA.INSTANCE;

      } else if (res.isCloudPcTypeToExpired()) {
        // 到期前提示
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy年MM月dd日",
            Locale.CHINA);

        long expireTime = 1000L * res.getCloudPcExpireTime();
        String expireTs = fmt.format(new Date(expireTime));

        SpannableStringBuilder message = ToastUtils.highlight(
            String.format("(1)您的云电脑将于%s过期\n" +
                    "(2)截止日期前付费即可延长云电脑内数据保留期限，否则系统将清空数据盘并回收云电脑\n" +
                    "该内容仅适用于普通云电脑，高配云电脑暂不支持使用数据盘",
                expireTs),
            expireTs,
            "付费",
            "延长",
            "该内容仅适用于普通云电脑，高配云电脑暂不支持使用数据盘");

        params = new QuitDialogController.QuitParams("数据盘即将过期", null);
        params.message = message;
        params.cancelText = "暂不考虑";
        params.cancelListener = EmptyClickListenerB.INSTANCE;
        params.confirmText = "前往延期";
        // Confirming goes to onExpireApkClick, which posts the extension action and its own urgent
        // report.
        params.sureListener = PaymentState::onExpireApkClick;
        params.show();

        reportCloudPcTips(state.outer(), state.outer().session.getRuntimeRequest(), res.getCloudPcType());
        ((ReporterImpl) UpgradeManager.getDownloader()).reportUrgent("expire_apk_inner");
        // The early return keeps the shared show-and-report at the end of the method from running
        // a second time for this branch.
        return;

      } else if (res.isCloudPcTypeRecreated()) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy年MM月dd日",
            Locale.CHINA);
        String lastExpireTime = fmt.format(new Date(res.getCloudPcLastExpireTime() * 1000L));
        String recycleDay = fmt.format(new Date(res.getCloudPcRecycledDate() * 1000L));
        String delayExpireTime = fmt.format(new Date(res.getCloudPcExpireTime() * 1000L));

        SpannableStringBuilder message = ToastUtils.highlight(
            String.format("(1)由于您先前未及时延长有效期，云电脑已于%s过期，并于%s被回收\n" +
                    "(2)目前已根据您的续费情况，分配独立%sG数据盘，有效期至%s\n" +
                    "示例平台只提供技术服务和服务器资源\n" +
                    "该内容仅适用于普通云电脑，高配云电脑暂不支持使用数据盘",
                lastExpireTime,
                recycleDay,
                res.getPCDataQuotaGB(),
                delayExpireTime),
            lastExpireTime,
            recycleDay,
            res.getPCDataQuotaGB() + "G",
            delayExpireTime,
            "示例平台只提供技术服务和服务器资源",
            "该内容仅适用于普通云电脑，高配云电脑暂不支持使用数据盘");

        params = new QuitDialogController.QuitParams("云电脑已重建", null);
        params.message = message;
        params.confirmText = "好的";
        params.sureListener = NoopClickListener.INSTANCE;
      } else {
        // default not handle
        return;
      }
      // Shared tail for the new and recreated branches; both show first and then report the PC tip
      // type.
      params.show();

      reportCloudPcTips(state.outer(), state.outer().session.getRuntimeRequest(), res.getCloudPcType());
    }

    /**
     * Builds the out-of-time or out-of-coins dialog. Title, description key and confirm text
     * depend on paidState, noFreeTime and whether lastRecharge and userInfo exist. For example, a
     * free user with a first-buy offer gets "exhausted_in_game_first" and the first-charge confirm
     * text. A paid user gets "exhausted_in_game_paid" whatever the other fields hold.
     */
    public static void showPaymentDialog(PaymentState state, final Activity activity, View.OnClickListener sureListener, View.OnClickListener cancelListener, boolean sureContinue, String tip) {
      String title = state.paidState ? UpgradeManager.getContext().getString(R.string.gaming_payment_title_no_coin) : UpgradeManager.getContext().getString(R.string.gaming_payment_title_no_time);
      String desc = CustomizeSettingsConfig.INSTANCE.getStringOrDefault("PCgame_free_time", state.paidState ? "exhausted_in_game_paid" : ((!state.noFreeTime && state.lastRecharge != null && state.userInfo != null) ? "exhausted_in_game_first" : "exhausted_in_game_free"), "");
      String sureText = (state.paidState || state.noFreeTime) ? UpgradeManager.getContext().getString(R.string.gaming_payment_sure_charge) : UpgradeManager.getContext().getString(R.string.gaming_payment_sure_charge_first);
      String cancelText = UpgradeManager.getContext().getString(R.string.gaming_payment_quit_game);
      CustomDialog dialog = DialogFactory.INSTANCE.createDescDialog(
              activity,
              title,
              desc,
              sureText,
              cancelText,
              sureListener,
              cancelListener,
              tip,
              (view, text) -> {
                XLogFileUtil.logInfo("PaymentBallHandler", "click showExceed text url $url");
                if (!TextUtils.isEmpty(text)) {
                  // A link tap with non-empty text opens that text as a URL in the full-screen web
                  // view route, using the container's context.
                  ARouter.getInstance().build("/libgaming/WebViewFullScreenActivity").withString("Url", text).navigation(state.outer().container.getContext());
                }
              }
      );
      // The dialog can't be dismissed by back or outside taps, so the user must choose charge or
      // quit.
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);

      HashMap<String, String> extraData = new HashMap<String, String>();
      if (state.outer().session != null && state.outer().session.getRuntimeRequest() != null) {
        extraData.put("game_code", state.outer().session.getRuntimeRequest().gameCode);
      }
      // The report key follows the same priority as the wording: paid first, then no free time,
      // then first buy.
      if (state.paidState) {
        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2(ReportLevel.NORMAL, "PCingame_paid_show", extraData);
      } else if (state.noFreeTime) {
        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2(ReportLevel.NORMAL, "PCingame_nofreetime_show", extraData);
      } else {
        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2(ReportLevel.NORMAL, "PCingame_firstbuy_show", extraData);
      }

      // With sureContinue the dialog appears only once the session restart completes; with no
      // session in that case, no dialog is shown at all.
      if (sureContinue) {
        GamingSession session = state.outer().session;
        if (session != null) {
          session.restart(dialog::show);
        }
      } else {
        dialog.show();
      }
    }

    /**
     * @return should fetch user info after millisecond
     * */
    public static int updateRemainingTime(PaymentState state, UserInfoResponse userInfo_) {
      // The comparison runs before the stored value is overwritten, so a VIP change is detected
      // against the previous response.
      boolean sameVipStatus = UserInfoResponse.sameVipStatus(state.userInfo, userInfo_);

      // state.outer().state is the same object as state, so this stores the new response as the
      // current user info.
      state.outer().state.userInfo = userInfo_;
      if (!sameVipStatus) {
        // user's vip status changed
        ((DefaultEventBus) EventBuses.globalBus).post(userInfo_);
      }

      // 免费时长logic
      final int gameFreeNextTime = state.handleGameFree(userInfo_);
      // While the game is free, coin and free-time logic is skipped and the bubble hidden; the
      // game-free delay drives polling.
      if (gameFreeNextTime >= 0) {
        hideNotify(state.outer());
        return gameFreeNextTime;
      }

      // In this path paidState is only ever set, never cleared, so once a PC VIP response is seen
      // the paid branch is used from then on.
      if (userInfo_.isPcVip()) {
        state.paidState = true;
      }

      int freeLeftSec = userInfo_.getFreeTimeLeft();
      // Rounding up means 61 s shows as 2 minutes, 1 s as 1 minute and 0 s as 0.
      int freeLeftMinutes = (int) Math.ceil(freeLeftSec / 60.0f);
      if (state.paidState) {
        // A paid user with free minutes left gets one notice and a poll every 60 s, or exactly
        // when the free time ends; for example, 45 s left returns 45000.
        if (freeLeftMinutes > 0 && !state.outer().suppressTips) {
          // 计费状态下, 仍有免费时长
          if (!state.lowTimeWarned) {
            state.lowTimeWarned = true;
            ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(String.format("您免费时长剩余%s分钟，免费时长使用完毕后再计费", freeLeftMinutes)));
          }
          hideNotify(state.outer());
          if (freeLeftSec > 60) {
            return 60 * 1000;
          }
          return freeLeftSec * 1000;
        }
        // Fires only on the step from free minutes to zero after the low-time notice was shown;
        // setting freeWarned and payTipShown keeps the later coin bands from repeating a
        // billing-started notice.
        if (freeLeftMinutes == 0 && !state.outer().suppressTips && state.lowTimeWarned) {
          // 计费状态下, 免费时长耗尽，开始扣费提示
          state.lowTimeWarned = false;
          state.freeWarned = true;
          state.payTipShown = true;

          if (state.outer().notifyView != null) {
            state.outer().notifyView.setVisibility(View.GONE);
          }

          ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage("免费时长耗尽，计费开始"));
          return 60 * 1000;
        }
        // If coins per minute is not positive, both values are 0 and the balance is treated as
        // empty. For example, 250 coins at 10 per minute gives 25 minutes and 1500 seconds. That
        // lands in the 30-minute band with a 3-minute poll.
        int leftMinutes = state.getCoinsPerMinute() <= 0.0 ? 0 : (int) Math.ceil(userInfo_.coins / state.getCoinsPerMinute());
        int leftSeconds = state.getCoinsPerMinute() <= 0.0 ? 0 : (int) (userInfo_.coins * 60L / state.getCoinsPerMinute());

        // 计时状态下, 按照余额计算时长
        if (leftSeconds <= 0) {
          // 没有余额，关闭气泡并弹出付费弹窗
          hideNotify(state.outer());
          // With no balance, the payment dialog is shown after a session restart and user info is
          // refetched through AccountService; -1 stops this polling chain.
          state.showCouponTip(true);
          ServiceRegistry.getService(AccountService.class).fetchUserInfo(null, null);
          return -1;
        } else if (leftSeconds <= 5 * 60) {
          showNotify(state.outer(), leftMinutes);
          long currentMs = System.currentTimeMillis();
          // Limits the low-balance notice to one per minute while the bubble keeps updating on
          // each poll.
          if (currentMs - state.lastTipTime > 60 * 1000L) {
            // one min only tip once
            ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(String.format("您当前余额可游玩时长不足%s分钟，点击屏幕右侧按钮及时充值", leftMinutes)));
            state.lastTipTime = currentMs;
          }
          // In the last minute the next poll is set for the exact moment the balance runs out, for
          // example 40 s returns 40000.
          if (leftSeconds <= 60) {
            // 只剩 60s 时的 ui 表现
            return leftSeconds * 1000;
          } else {
            return 60 * 1000;
          }
        } else if (leftSeconds <= 15 * 60) {
          hideNotify(state.outer());
          // The 15-minute notice is one-shot, but polling stays at 60 s in this band.
          if (state.lowCoinTipShown) {
            return 60 * 1000;
          }
          state.lowCoinTipShown = true;
          // 余额不足15分钟
          ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage("您当前余额不足15分钟，【悬浮球】中可进行充值"));
          return 60 * 1000;
        } else if (leftSeconds <= 30 * 60) {
          hideNotify(state.outer());
          if (!state.exhaustTipShown) {
            state.exhaustTipShown = true;
            // 余额不足30分钟
            ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage("您当前余额不足30分钟，【悬浮球】中可进行充值"));
          }
          // The 30-minute band polls every 3 minutes whether or not its notice was already shown.
          return 3 * 60 * 1000;
        } else if (leftSeconds <= 60 * 60) {
          hideNotify(state.outer());
          if (state.payTipShown) {
            return 5 * 60 * 1000;
          }
          state.payTipShown = true;
          ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(String.format("计费开始，您当前余额还可游玩%s分钟，【悬浮球】中可进行充值", leftMinutes)));
          return 5 * 60 * 1000;
        } else {
          hideNotify(state.outer());
          // A comfortable balance marks the billing-started notice as shown, so dropping into the
          // 60-minute band later won't show it.
          state.payTipShown = true;
          if (state.freeWarned) {
            return 5 * 60 * 1000;
          }
          state.freeWarned = true;
          ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage("计费开始，您的余额充足，请放心畅玩"));
          return 5 * 60 * 1000;
        }
      } else {
        // The free-user path announces the remaining free minutes once per attach, before the band
        // checks below.
        if (!state.freeWarned) {
          // 首次提示
          state.freeWarned = true;
          ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(String.format("您的体验区剩余时长：%s分钟，【悬浮球】中充值云币前往付费区", freeLeftMinutes)));
        }
        if (freeLeftSec <= 0) {
          // 没有免费时长，关闭气泡并弹出付费弹窗
          hideNotify(state.outer());
          // With no free time left, the payment dialog is shown directly without a session
          // restart, and polling stops.
          state.showCouponTip(false);
          return -1;
        } else if (freeLeftSec <= 5 * 60) {
          // The plain bubble is used unless a first-recharge offer and user info are both known;
          // then the first-order bubble shows instead.
          if (state.noFreeTime || state.lastRecharge == null || state.userInfo == null) {
            showNotify(state.outer(), freeLeftMinutes);
          } else {
            // 首充引导气泡
            PaymentBallHandler handler = state.outer();
            // The first-order layout is inflated only if no bubble exists yet; an existing plain
            // bubble is reused and only its text updated.
            if (handler.notifyView == null && handler.container != null) {
              View view = LayoutInflater.from(handler.container.getContext()).inflate(R.layout.gaming_view_notify_payment_first_order, handler.container);
              handler.notifyView = view.findViewById(R.id.gaming_view_notify_payment_fob_layout);
              handler.notifyIcon = view.findViewById(R.id.gaming_view_notify_payment_fob_icon);
              handler.notifyLeftText = view.findViewById(R.id.gaming_view_notify_payment_fob_left);

              handler.fobButton = view.findViewById(R.id.gaming_view_notify_payment_fob_button);
              handler.fobButton.setOnClickListener(PaymentBallHandler::onLowFreeClick);
              handler.notifyView.setOnClickListener(new ExpandToggleListener(handler));
              handler.reportTimePcBehavior();
            }

            if (handler.notifyView != null) {
              handler.notifyView.setVisibility(View.VISIBLE);
              ((ReporterImpl) UpgradeManager.getDownloader()).reportV2Normal("PC_low5min_show", null);
            }
            if (handler.notifyLeftText != null) {
              handler.notifyLeftText.setText(UpgradeManager.getContext().getString(R.string.gaming_payment_ball_minute, freeLeftMinutes));
            }
          }
          long currentMs = System.currentTimeMillis();
          if (currentMs - state.lastTipTime > 60 * 1000L) {
            // one min only tip once
            if (state.noFreeTime || state.lastRecharge == null || state.userInfo == null) {
              ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(String.format("您当前余额可游玩时长不足%s分钟，点击屏幕右侧按钮及时充值", freeLeftMinutes)));
            } else {
              PcRechargeResponse lastRecharge = state.lastRecharge;
              double cpm = state.getCoinsPerMinute();
              // A non-positive rate is replaced by 1 to keep the division finite. For example, 600
              // coins plus 60 given at 10 per minute gives 660 / 10 / 60 = 1.1 hours, formatted as
              // "1.1".
              if (cpm <= 0) cpm = 1;
              double coinHours = (lastRecharge.coins + lastRecharge.coinsGiven) / cpm / 60;
              DecimalFormat decimalFormat = new DecimalFormat("####0.0");
              String timeNum = decimalFormat.format(coinHours);
              ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(String.format("您的游戏时长不足%s分钟，现在充值可享%s元畅玩%s小时！", freeLeftMinutes, lastRecharge.preferentialPrice, timeNum)));
            }
            state.lastTipTime = currentMs;
          }
          if (freeLeftSec <= 60) {
            // 只剩 60s 时的 ui 表现
            return freeLeftSec * 1000;
          } else {
            return 60 * 1000;
          }
        } else {
          // Above 5 minutes of free time the bubble is hidden; polling is 60 s up to 15 minutes
          // left and 3 minutes beyond.
          hideNotify(state.outer());
          if (freeLeftSec <= 15 * 60) {
            // 余额不足15分钟
            return 60 * 1000;
          }
          return 3 * 60 * 1000;
        }
      }
    }

    /**
     * Confirm listener for the expired-VIP mobile dialog; it only posts the action key on the bus.
     */
    public static void onMobileVipKeep(View v) {
      ((DefaultEventBus) EventBuses.globalBus).post(new ClientInfo("mobile_vipkeep", true, true));
    }

    public static void onMobileFreeGet(View v) {
      ((DefaultEventBus) EventBuses.globalBus).post(new ClientInfo("mobile_freeget", true, true));
    }

    /**
     * Posts the PC extension action and sends an urgent pay-click report, in that order.
     */
    public static void onExpireApkClick(View v) {
      ((DefaultEventBus) EventBuses.globalBus).post(new ClientInfo("expire_apk_inner&tab=cloudpc", false, true));
      ((ReporterImpl) UpgradeManager.getDownloader()).reportUrgent("expire_apk_inner_pay");
    }

    /**
     * Returns a poll delay of 0 or more while the game is free, 3000 on the free-to-not-free step,
     * and -1 otherwise. The tip wording depends on trialRemain: limit message, daily message, or a
     * plain end date. A null gameFreeState, the state before any response, gets the plain validity
     * wording. A false-to-true step gets the "started" wording.
     */
    public int handleGameFree(UserInfoResponse userInfoResponse) {
      if (userInfoResponse.isGameFree()) {

        // On the first response the tip is shown once; later responses while still free fall
        // through to the delay calculation only.
        if (gameFreeState == null) {
          if (!gameFreeTipShown) {
            gameFreeTipShown = true;

            SimpleDateFormat format =
                    new SimpleDateFormat("yyyy年MM月dd日HH时mm分", Locale.CHINA);
            String gametimeend = format.format(new Date(userInfoResponse.getGameFreeEndTime() * 1000L));

            if (trialRemain == null) {
              // 没有请求到限免情况
              ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(
                      "该游戏限免有效期截止至" + gametimeend));
            } else if (trialRemain.isLimit()) {
              String msg = trialRemain.getLimitMessage();
              if (!TextUtils.isEmpty(msg)) {
                ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(msg + "，时长用完后无法进入该游戏"));
              } else {
                ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(
                        "该游戏限免有效期截止至" + gametimeend));
              }
            } else if (trialRemain.isDaily()) {
              String msg = trialRemain.getDailyMessage();
              if (!TextUtils.isEmpty(msg)) {
                ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage("限免至" + gametimeend + "，" + msg));
              } else {
                ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(
                        "该游戏限免有效期截止至" + gametimeend));
              }
            } else {
              ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(
                      "该游戏限免有效期截止至" + gametimeend));
            }
          }
        } else if (!gameFreeState && !gameFreeTipShown) {
          // false -> true, handle start tip
          gameFreeTipShown = true;

          SimpleDateFormat format =
                  new SimpleDateFormat("yyyy年MM月dd日HH时mm分", Locale.CHINA);
          String gametimeend = format.format(new Date(userInfoResponse.getGameFreeEndTime() * 1000L));

          if (trialRemain == null) {
            ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(
                    "该游戏开始限免，有效期截止至" + gametimeend));
          } else if (trialRemain.isLimit()) {
            String msg = trialRemain.getLimitMessage();
            if (!TextUtils.isEmpty(msg)) {
              ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(msg + "，时长用完后无法进入该游戏"));
            } else {
              ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(
                      "该游戏开始限免，有效期截止至" + gametimeend));
            }
          } else if (trialRemain.isDaily()) {
            String msg = trialRemain.getDailyMessage();
            if (!TextUtils.isEmpty(msg)) {
              ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage("限免至" + gametimeend + "，" + msg));
            } else {
              ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(
                      "该游戏限免有效期截止至" + gametimeend));
            }
          } else {
            ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(
                    "该游戏开始限免，有效期截止至" + gametimeend));
          }
        }

        // The remaining free seconds become milliseconds and are capped: over 10 minutes polls
        // every 10 minutes, over 1 minute every minute, otherwise exactly at expiry. For example,
        // 90 s gives 90000 and then returns 60000.
        long gameFreeSecond = userInfoResponse.getGameFreeSecondLeft() * 1000L;

        gameFreeState = true;

        if (gameFreeSecond > 10 * 60 * 1000L) {
          return 10 * 60 * 1000;
        }

        if (gameFreeSecond > 60 * 1000L) {
          return 60 * 1000;
        }

        // The value is at most 60000 here, so the int cast keeps it unchanged.
        return (int) gameFreeSecond;
      } else {

        // When free play ends, an end notice is shown, the start tip is re-armed, and a poll is
        // set 3 s later so normal timing resumes quickly.
        if (gameFreeState != null && gameFreeState) {
          // true -> false, handle end tip
          ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(UpgradeManager.getContext().getString(R.string.common_game_free_end_tip)));
          gameFreeTipShown = false;
          gameFreeState = false;
          return 3000;
        }

        gameFreeState = false;
      }

      // A limit notice is queued 3 s later, once per state and only with a non-empty message; the
      // task is kept in exceedTask so cancelTasks can remove it.
      if (trialRemain != null && trialRemain.isLimit() && !limitTipShown) {
        String msg = trialRemain.getLimitMessage();
        if (!TextUtils.isEmpty(msg)) {
          limitTipShown = true;
          if (container != null) {
            exceedTask = () -> ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(msg + "，时长用完后无法进入该游戏"));
            container.postDelayed(exceedTask, 3000L);
          }
        }
      }

      // -1 tells callers the game isn't free, so they continue with their own timing.
      return -1;
    }

    /**
     * Confirm listener of the payment dialog; the action key and report key follow paidState, then
     * noFreeTime.
     */
    public void onPaymentBallClick(View v) {
      ((DefaultEventBus) EventBuses.globalBus).post(new ClientInfo(paidState ? "ddl_pc" : "free_pc", false, true));

      HashMap<String, String> params = new HashMap<String, String>();
      if (session != null && session.getRuntimeRequest() != null) {
        params.put("game_code", session.getRuntimeRequest().gameCode);
      }
      if (paidState) {
        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2Normal("PCingame_paid_gobuy", params);
      } else if (noFreeTime) {
        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2Normal("PCingame_nofreetime_gobuy", params);
      } else {
        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2Normal("PCingame_firstbuy_gobuy", params);
      }
    }

    /**
     * Finishes the hosting activity unless it is already finishing; used after a session restart
     * when the user declines to get more time.
     */
    public void finishGaming() {
      if (container != null) {
        Activity activity = ViewUtils.getActivity(container.getContext());
        if (activity != null && !activity.isFinishing()) {
          activity.finish();
        }
      }
    }

    /**
     * Without time-support enabled, this posts a download event whose callback restarts the
     * session and restores the game view, then resumes the session. Otherwise it opens the
     * recharge dialog. That dialog refreshes user info on completion and restarts the session when
     * closed.
     */
    public final void openRecharge() {
      if (!MiniConfig.INSTANCE.isSupportTimeEnabled()) {
        ((DefaultEventBus) EventBuses.globalBus).post(new MiniDownloadGameHandler.DownloadEvent(true, () -> {
          if (session != null) {
            session.restart(() -> {
              if (container != null) {
                ViewUtils.restoreGameView(container);
              }
            });
          }
          return Unit.INSTANCE;
        }));
        if (session != null) {
          session.onResume();
        }
      } else {
        final Activity activity = ViewUtils.getViewActivity(container);
        if (activity == null) {
          return;
        }
        ServiceRegistry.getService(PayService.class).showRechargeDialog(
                activity, null, PaymentBallHandler.this::refreshUserInfo, () -> {
                  if (session != null) {
                    session.restart(() -> {
                      if (container != null) {
                        ViewUtils.restoreGameView(container);
                      }
                    });
                  }
                }
        );
      }
    }

    /**
     * Fetches the coupon corner tip and then shows the payment dialog with it; a failed request
     * still shows the dialog with an empty tip. Cancelling restarts the session only when
     * sureContinue is false, then finishes the activity.
     */
    public final void showCouponTip(final boolean sureContinue) {
      final View.OnClickListener sureListener = this::onPaymentBallClick;
      final View.OnClickListener cancelListener = v -> {
        if (!sureContinue) {
          if (session != null) {
            session.restart(NoopRunnable.INSTANCE);
          }
        }
        if (container != null && container.getContext() instanceof Activity) {
          ((Activity) container.getContext()).finish();
        }
      };
      // The listeners are built first but discarded when there is no container or activity.
      if (container == null) {
        return;
      }
      final Activity activity = ViewUtils.getActivity(container.getContext());
      if (activity == null) {
        return;
      }

      SimpleHttp.GetRequest<SimpleHttp.Response> request = new SimpleHttp.GetRequest<SimpleHttp.Response>(
              RuntimeEnv.format("/api/v2/coupon_corner_mark?game_type=%s", isPcGame() ? "pc" : "mobile")
      ) {
        {
          this.failureCallback = (code, msg) -> {
            showPaymentDialog(PaymentState.this, activity, sureListener, cancelListener, sureContinue, "");
          };
          this.successListener = jsonstr -> {
            // The success result moves to the main handler before building the dialog, because the
            // dialog touches views.
            CGApp.getMainHandler().post(() -> {
              String tip = "";
              try {
                JSONObject json = new JSONObject(jsonstr);
                tip = json.optString("tip");
                // An explicit JSON null for tip, like a parse failure, leaves the tip empty.
                if (json.isNull("tip")) {
                  tip = "";
                }
              } catch (JSONException e) {
                tip = "";
              }
              showPaymentDialog(PaymentState.this, activity, sureListener, cancelListener, sureContinue, tip);
            });
          };
        }
      };
      SimpleHttp.instance.execute(request);
    }

    /**
     * Mobile-path counterpart of updateRemainingTime. It stores the response and lets game-free
     * status take over first. Then it either shows an urgent no-time dialog and returns -1, or
     * returns a poll delay based on whichever time category applies.
     */
    public int handleTimeFallback(UserInfoResponse userInfoResponse) {
      ((DefaultEventBus) EventBuses.globalBus).post(userInfoResponse);
      userInfo = userInfoResponse;
      int gameFreeNextTime = handleGameFree(userInfoResponse);
      if (gameFreeNextTime >= 0) {
        return gameFreeNextTime;
      }
      boolean isUserVip = userInfoResponse.isVip();
      // Unlike the PC path, paidState is overwritten on every mobile response.
      paidState = userInfoResponse.isVip();

      boolean isUserFree = userInfoResponse.isFree();
      boolean isUserAwards = userInfoResponse.isAwards();
      boolean isMiniVip = userInfoResponse.isMiniVip();

      // A user in none of the four categories gets a dialog that can't be dismissed from outside;
      // confirm opens recharge, and cancel restarts the session and then finishes the activity.
      if (!isUserVip && !isMiniVip && !isUserFree && !isUserAwards) {
        // 没有时长
        QuitDialogController.QuitParams quitParams;
        quitParams = new QuitDialogController.QuitParams();
        quitParams.title = UpgradeManager.getContext().getString(R.string.gaming_continue_game_no_time);
        quitParams.setSureAction(R.string.gaming_obtain_more_time, v -> {
          openRecharge();
        });
        quitParams.setCancelAction(R.string.common_cancel, v -> {
          if (session != null) {
            session.restart(this::finishGaming);
          }
        });
        quitParams.dismissOnOutside = false;
        quitParams.urgent = true;
        quitParams.show();
        return -1;
      } else {
        if (!isUserVip) {
          if (isUserFree) {
            long freeTime = userInfoResponse.getMobileFreeTime();
            // The long value is clamped to the int range, so sec * 1000 stays in range for the
            // 60-second case.
            int sec = freeTime <= Integer.MAX_VALUE ? (int) freeTime : Integer.MAX_VALUE;
            if (sec <= 60) {
              return sec * 1000;
            } else if (sec <= 5 * 60) {
              return 60 * 1000;
            } else {
              return 3 * 60 * 1000;
            }
          } else if (isUserAwards) {
            // For award time, 60 s or less returns the exact remaining milliseconds, up to 5
            // minutes polls every minute, and beyond that every 3 minutes.
            int freeTime = userInfoResponse.free_time_left;
            if (freeTime <= 60) {
              // 只剩60s时的ui表现
              return freeTime * 1000;
            } else if (freeTime <= 5 * 60) {
              // 只剩5min时的ui表现
              return 60 * 1000;
            } else {
              return 3 * 60 * 1000;
            }
          } else if (isMiniVip) {
            long freeTime = userInfoResponse.m_pay_time;
            if (freeTime <= 60) {
              // 只剩60s时的ui表现
              return (int) (freeTime * 1000);
            } else if (freeTime <= 5 * 60) {
              // 只剩5min时的ui表现
              return 60 * 1000;
            }
          }
          // A mini VIP with more than 5 minutes left falls through to this 3-minute poll.
          return 3 * 60 * 1000;
        }
        long vipTime = userInfoResponse.getMobileVipTime();
        // VIP time beyond the int range also polls every 3 minutes; for example, 45 s left returns
        // 45000.
        if (vipTime <= 2147483647L) {
          if (vipTime <= 60) {
            // 只剩60s时的ui表现
            return (int) vipTime * 1000;
          } else if (vipTime <= 5 * 60) {
            return 60 * 1000;
          } else {
            return 3 * 60 * 1000;
          }
        }
        return 3 * 60 * 1000;  // 3min
      }
    }

    /**
     * A value from commonSetting wins over one from userInfo, and 1.0 applies when neither is
     * loaded; either source may still yield 0 or less, which callers check for.
     */
    public double getCoinsPerMinute() {
      double coinsPerMinute = 1.0;
      if (commonSetting != null) {
        // 优先使用 commonsetting 中的时长配置
        coinsPerMinute = commonSetting.getCoinsConsumePerMinute();
      } else if (userInfo != null) {
        coinsPerMinute = userInfo.getCoinsPerMinute();
      }
      return coinsPerMinute;
    }

    /**
     * Gives the static helpers, which receive only the state, access to the owning handler.
     */
    private PaymentBallHandler outer() {
      return PaymentBallHandler.this;
    }
  }

  /**
   * Receives the game info fetched by onSyncGameInfo.
   */
  public interface GameInfoCallback {
    void accept(GameInfo response);
  }

  /**
   * Receives the cached user info from onSyncUserInfo, which may be null before the first fetch.
   */
  public interface UserInfoCallback {
    void accept(UserInfoResponse response);
  }

  /**
   * Receives the cached trial-remaining data from onSyncTrialRemain, which may be null.
   */
  public interface TrialRemainCallback {
    void accept(TrialGameRemainResp response);
  }

  /**
   * Carries the callback that onSyncGameInfo invokes with the fetched game.
   */
  public static final class GameInfoEvent {
    public GameInfoCallback callback;

    public GameInfoEvent(GameInfoCallback callback) {
      this.callback = callback;
    }
  }

  public static final class TrialRemainEvent {
    public final TrialRemainCallback callback;

    public TrialRemainEvent(TrialRemainCallback callback) {
      this.callback = callback;
    }
  }

  /**
   * Posted on the bus after each successful user-info fetch in refreshUserInfo and onSyncUserInfo.
   */
  public static final class UserInfoEvent {
    public UserInfoResponse userInfo;

    public UserInfoEvent(UserInfoResponse userInfo) {
      this.userInfo = userInfo;
    }
  }

  /**
   * Carries the callback that onSyncUserInfo invokes with the cached user info.
   */
  public static final class UserInfoSyncEvent {
    public final UserInfoCallback callback;

    public UserInfoSyncEvent(UserInfoCallback callback) {
      this.callback = callback;
    }
  }

  /**
   * For a PC game on "bluray" quality when the user lacks bluray rights, it queues a switch to
   * "high" 3 s later. The stored quality is set to "high" at once, so later responses don't queue
   * the switch again. pendingTask is assigned even when no container lets it be posted.
   */
  public static void applyBlurayDowngrade(PaymentBallHandler handler, UserInfoResponse info) {
    // 端游如果为最高画质，强制降画质为高画质
    GamingSession session = handler.session;
    if (session != null && session.getRuntimeRequest() != null && !info.bluray && "bluray".equals(handler.session.getRuntimeRequest().quality)) {
      // 非蓝光，通知游戏不使用最高画质
      handler.pendingTask = () -> {
        handler.session.sendQualityData("high", EmptyDataListener.INSTANCE);
      };
      if (handler.container != null && handler.isPcGame()) {
        handler.container.postDelayed(handler.pendingTask, 3000L);
        handler.session.getRuntimeRequest().quality = "high";
      }
    }
  }

  /**
   * Hides the bubble if it exists; nothing is created.
   */
  public static void hideNotify(PaymentBallHandler handler) {
    if (handler.notifyView != null) {
      handler.notifyView.setVisibility(View.GONE);
    }
  }

  /**
   * Inflates the plain bubble into the container on first use and sends the behavior report once
   * per inflation; later calls only show it and update the minute text.
   */
  public static void showNotify(PaymentBallHandler handler, int minute) {
    if (handler.notifyView == null && handler.container != null) {
      View view = LayoutInflater.from(handler.container.getContext()).inflate(R.layout.gaming_view_notify_payment, handler.container);
      handler.notifyView = view.findViewById(R.id.gaming_view_notify_payment_layout);
      handler.notifyIcon = view.findViewById(R.id.gaming_view_notify_payment_icon);
      handler.notifyLeftText = view.findViewById(R.id.gaming_view_notify_payment_left);
      handler.notifyButton = view.findViewById(R.id.gaming_view_notify_payment_button);
      handler.notifyButton.setOnClickListener(PaymentBallHandler::onPayClick);
      handler.notifyView.setOnClickListener(new AltExpandToggleListener(handler));
      handler.reportTimePcBehavior();
    }
    if (handler.notifyView != null) {
      handler.notifyView.setVisibility(View.VISIBLE);
    }
    if (handler.notifyLeftText != null) {
      handler.notifyLeftText.setText(UpgradeManager.getContext().getString(R.string.gaming_payment_ball_minute, minute));
    }
  }

  /**
   * Builds the tip-report URL from the configured API base and the tip type; FetchRequest handles
   * the response.
   */
  public static void reportCloudPcTips(PaymentBallHandler handler, RuntimeRequest req, String type) {
    String url = RuntimeEnv.config.apiUrl + String.format("/api/v2/users/@me/cloud_pc_tips/%s", type);
    FetchRequest request = new FetchRequest(handler, url);
    SimpleHttp.instance.execute(request);
  }

  /**
   * Mobile counterpart of reportCloudPcTips, sent through RefreshRequest.
   */
  public static void reportCloudMobileTips(PaymentBallHandler handler, RuntimeRequest req, String type) {
    String url = RuntimeEnv.config.apiUrl + String.format("/api/v2/users/@me/cloud_mobile_tips/%s", type);
    RefreshRequest request = new RefreshRequest(handler, url);
    SimpleHttp.instance.execute(request);
  }

  /**
   * Pay button on the plain bubble; posts the PC time-pay action.
   */
  public static void onPayClick(View v) {
    ((DefaultEventBus) EventBuses.globalBus).post(new ClientInfo("time_pc_pay", false, true));
  }

  /**
   * Must run before the other methods, since it sets the container and session they rely on. With
   * a token, a PC game loads its game profile and any other game loads recharges and then
   * refreshes user info. Registration on the bus and the queue-privilege request happen even
   * without a session.
   */
  public final void attach(FrameLayout container) {
    this.container = container;

    this.session = ToastUtils.getGamingSession(container.getContext());

    this.state.freeWarned = false;
    this.state.payTipShown = false;
    this.state.exhaustTipShown = false;
    this.state.lowCoinTipShown = false;
    this.state.lowTimeWarned = false;

    if (this.session != null && this.session.getRuntimeRequest() != null) {
      if (!TextUtils.isEmpty(this.session.getRuntimeRequest().token)) {
        if (this.isPcGame()) {
          ProfileRequest request = new ProfileRequest(this, RuntimeEnv.format("/api/v2/games/%s", this.session.getRuntimeRequest().gameCode));
          SimpleHttp.instance.execute(request);
        } else {
          this.fetchRecharge(this::refreshUserInfo);
        }
      }
    }

    ((DefaultEventBus) EventBuses.globalBus).register(this);

    QueuePrivilegeRequest request = new QueuePrivilegeRequest(this, RuntimeEnv.format("/api/v2/user_values?need_keys=%s", "user_queue_privilege_dict"));
    SimpleHttp.instance.execute(request);
  }

  /**
   * Does nothing without a session or token. Success and failure both load settings and then run
   * the callback, so the callback still runs after a failed recharge request, with noFreeTime and
   * lastRecharge left unchanged.
   */
  public final void fetchRecharge(Runnable callback) {
    if (session == null || session.getRuntimeRequest() == null) {
      return;
    }
    if (TextUtils.isEmpty(session.getRuntimeRequest().token)) {
      return;
    }
    SimpleHttp.GetRequest<PcRechargeResponse.PcRechargeArrayResponse> request = new SimpleHttp.GetRequest<PcRechargeResponse.PcRechargeArrayResponse>(RuntimeEnv.config.apiUrl + "/api/v2/recharges") {
      {
        params.put("recharge_type", "coin");
        resultCallback = (PcRechargeResponse.PcRechargeArrayResponse response) -> {
          PaymentState.applyRechargeList(state, response);
          session.getSettings().fetchSettings(session, commonSetting -> {
            state.commonSetting = commonSetting;
            callback.run();
          });
        };
        failureCallback = (code, msg) -> {
          session.getSettings().fetchSettings(session, commonSetting -> {
            state.commonSetting = commonSetting;
            callback.run();
          });
        };
      }
    };
    SimpleHttp.instance.execute(request);
  }

  /**
   * Fetches the current game and passes it to the event's callback; on failure the callback is
   * never invoked.
   */
  @Subscribe("on_sync_game_info")
  public void onSyncGameInfo(GameInfoEvent event) {
    if (session == null || session.getRuntimeRequest() == null) {
      return;
    }
    if (TextUtils.isEmpty(session.getRuntimeRequest().token)) {
      return;
    }

    SimpleHttp.GetRequest<GameInfo> request = new SimpleHttp.GetRequest<GameInfo>(RuntimeEnv.format("/api/v2/games/%s", session.getRuntimeRequest().gameCode)) {
      {
        resultCallback = gameInfo -> {
          event.callback.accept(gameInfo);
        };
        failureCallback = EmptyErrorCallbackC.INSTANCE;
      }
    };
    SimpleHttp.instance.execute(request);
  }

  /**
   * Sends a fire-and-forget "time_pc" behavior POST; called each time a bubble layout is inflated.
   */
  public final void reportTimePcBehavior() {
    if (session == null || session.getRuntimeRequest() == null) {
      return;
    }
    if (TextUtils.isEmpty(session.getRuntimeRequest().token)) {
      return;
    }

    SimpleHttp.PostRequest<SimpleHttp.Response> request = new SimpleHttp.PostRequest<SimpleHttp.Response>(RuntimeEnv.config.apiUrl + "/api/v2/behaviors") {
      {
        params.put("action", "time_pc");
        failureCallback = IgnoreFailureListener.INSTANCE;
        resultCallback = IgnoreResponseListener.INSTANCE;
      }
    };
    SimpleHttp.instance.execute(request);
  }

  /**
   * Starts or continues the polling chain. Each successful response reschedules this method
   * through scheduleRefresh with the delay its path returns, and a failure retries after 3
   * minutes. A trial-remaining request runs alongside it as a separate request. handleGameFree
   * therefore reads whatever trialRemain an earlier response stored.
   */
  public final void refreshUserInfo() {
    if (isDetached()) {
      return;
    }
    if (this.session == null || this.session.getRuntimeRequest() == null) {
      return;
    }
    if (TextUtils.isEmpty(this.session.getRuntimeRequest().token)) {
      return;
    }

    if (!this.session.getRuntimeRequest().isPlayingMyGame()) {
      return;
    }

    // When the session socket exists but is disconnected, it skips the fetch, hides the bubble and
    // tries again in 10 minutes.
    if (this.session.getSocket() != null && !this.session.getSocket().isConnected()) {
      // 游戏中获取用户信息发现服务器连接异常
      scheduleRefresh(10 * 60 * 1000);
      hideNotify(this);
      return;
    }

    SimpleHttp.GetRequest<UserInfoResponse> userInfoRequest = new SimpleHttp.GetRequest<UserInfoResponse>(
            UpgradeManager.getConfig().apiUrl(
                    isPcGame() ? "/api/v2/users/@me?gametype=pc" : "/api/v2/users/@me?gametype=mobile"
            )
    ) {
      {
        this.failureCallback = (code, msg) -> {
          scheduleRefresh(3 * 60 * 1000);
        };
        this.resultCallback = res -> {
          ((DefaultEventBus) EventBuses.globalBus).post(new UserInfoEvent(res));
          if (session.getRuntimeRequest().pc) {
            if (res.pc_cooperation) {
              // A cooperation PC account returns before any tips, timing or quality check, and
              // because nothing is rescheduled, polling stops here.
              return;
            }
            PaymentState.showCloudPcTips(state, res);
            int nextTime = PaymentState.updateRemainingTime(state, res);
            if (nextTime >= 0) {
              scheduleRefresh(nextTime);
            }
          } else {
            PaymentState.showMobileCloudTips(state, res);
            int nextTime = state.handleTimeFallback(res);
            if (nextTime >= 0) {
              scheduleRefresh(nextTime);
            }
          }
          // The bluray downgrade check runs for both PC and mobile responses.
          applyBlurayDowngrade(PaymentBallHandler.this, res);
        };
      }
    };
    SimpleHttp.instance.execute(userInfoRequest);

    SimpleHttp.GetRequest<TrialGameRemainResp> request = new SimpleHttp.GetRequest<TrialGameRemainResp>(RuntimeEnv.format("/api/v2/game_time_remain?game_code=%s", session.getRuntimeRequest().gameCode)) {
      {
        failureCallback = SilentErrorListener.INSTANCE;
        resultCallback = this::onTrialRemain;
      }

      public void onTrialRemain(TrialGameRemainResp gameRemain) {
        if (session != null && session.getRuntimeRequest() != null && gameRemain != null) {
          // A limit warning is scheduled 10 minutes before the limit ends, and only when more than
          // 600 s remain; for example, a 1800 s limit posts it after (1800 - 600) × 1000 =
          // 1,200,000 ms.
          if (trialLimitTask == null && gameRemain.isLimit() && gameRemain.getLimitTime() != null) {
            if (gameRemain.getLimitTime() > 600) {
              trialLimitTask = PaymentBallHandler::showLimitWarning;
              if (container != null) {
                container.postDelayed(trialLimitTask, (gameRemain.getLimitTime() - 600) * 1000L);
              }
            }
          } else if (freeTimeTask == null && !gameRemain.isLimit() && gameRemain.isDaily() && gameRemain.getTotalFreeTime() != null && gameRemain.getTotalFreeTime() > 0) {
            freeTimeTask = () -> showFreeTimeExhausted();
            if (container != null) {
              container.postDelayed(freeTimeTask, gameRemain.getTotalFreeTime() * 1000);
            }
          }
        }
        // The response is stored even when it is null, replacing the earlier value.
        state.trialRemain = gameRemain;
      }
    };
    SimpleHttp.instance.execute(request);
  }

  /**
   * Hands the caller the cached value at once, then refetches and posts the new response on the
   * bus for later listeners.
   */
  @Subscribe("on_sync_trial_remain")
  public void onSyncTrialRemain(TrialRemainEvent event) {
    if (session == null || session.getRuntimeRequest() == null) {
      return;
    }
    event.callback.accept(state.trialRemain);
    SimpleHttp.GetRequest<TrialGameRemainResp> request = new SimpleHttp.GetRequest<TrialGameRemainResp>(RuntimeEnv.format("/api/v2/game_time_remain?game_code=%s", session.getRuntimeRequest().gameCode)) {
      {
        this.resultCallback = trialRemain -> {
          state.trialRemain = trialRemain;
          ((DefaultEventBus) EventBuses.globalBus).post(trialRemain);
        };
        this.failureCallback = ((code, msg) -> {
        });
      }
    };
    SimpleHttp.instance.execute(request);
  }

  /**
   * Answers at once with the cached user info, then refetches and reruns the matching timing path;
   * the returned delay is discarded here, so this call does not change the polling schedule.
   */
  @Subscribe("on_sync_user_info")
  public void onSyncUserInfo(UserInfoSyncEvent event) {
    event.callback.accept(state.userInfo);
    SimpleHttp.GetRequest<UserInfoResponse> request = new SimpleHttp.GetRequest<UserInfoResponse>(
            UpgradeManager.getConfig().apiUrl(
                isPcGame() ? "/api/v2/users/@me?gametype=pc" : "/api/v2/users/@me?gametype=mobile"
            )
    ) {
      {
        failureCallback = (code, msg) -> {
        };
        resultCallback = userInfo_ -> {
          state.userInfo = userInfo_;
          ((DefaultEventBus) EventBuses.globalBus).post(userInfo_);
          ((DefaultEventBus) EventBuses.globalBus).post(new UserInfoEvent(userInfo_));

          if (session == null || session.getRuntimeRequest() == null) {
            return;
          }
          if (!session.getRuntimeRequest().isPlayingMyGame()) {
            return;
          }
          if (!session.getRuntimeRequest().pc) {
            state.handleTimeFallback(userInfo_);
            return;
          }
          if (userInfo_.pc_cooperation) {
            return;
          }

          PaymentState.updateRemainingTime(state, userInfo_);
        };
      }
    };
    SimpleHttp.instance.execute(request);
  }

  /**
   * Static entry point that delegates to fetchRecharge on the given handler.
   */
  public static void requestRecharge(PaymentBallHandler handler, Runnable callback) {
    handler.fetchRecharge(callback);
  }

  /**
   * Button on the first-order bubble; reports the click and then posts the pay action.
   */
  public static void onLowFreeClick(View v) {
    ((ReporterImpl) UpgradeManager.getDownloader()).reportV2Normal("PC_low5min_click", null);
    ((DefaultEventBus) EventBuses.globalBus).post(new ClientInfo("time_pc_pay", false, false));
  }

  /**
   * Runs from trialLimitTask about 10 minutes before the limit ends.
   */
  public static void showLimitWarning() {
    ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage("限制时长已不足10分钟，请注意保存游戏进度"));
  }

  /**
   * Removes every runnable the handler may have posted and unregisters from the bus; the task
   * fields keep their references.
   */
  public final void cancelTasks() {
    if (container != null) {
      container.removeCallbacks(refreshTask);
    }
    if (pendingTask != null) {
      if (container != null) {
        container.removeCallbacks(pendingTask);
      }
    }
    if (freeTimeTask != null) {
      if (container != null) {
        container.removeCallbacks(freeTimeTask);
      }
    }
    if (exceedTask != null) {
      if (container != null) {
        container.removeCallbacks(exceedTask);
      }
    }
    if (trialLimitTask != null) {
      if (container != null) {
        container.removeCallbacks(trialLimitTask);
      }
    }
    ((DefaultEventBus) EventBuses.globalBus).unregister(this);
  }

  /**
   *
   * @return true if not has lifecycle
   */
  public final boolean isDetached() {
    // True with no container, when the container isn't attached to a window, or when its activity
    // is finishing; refreshUserInfo and scheduleRefresh check it so polling ends with the view.
    return this.container == null || !ViewCompat.isAttachedToWindow(this.container) || this.container.getContext() instanceof Activity && ((Activity) this.container.getContext()).isFinishing();
  }

  /**
   * False whenever the session or its runtime request is missing.
   */
  public final boolean isPcGame() {
    return this.session != null && this.session.getRuntimeRequest() != null && this.session.getRuntimeRequest().pc;
  }

  /**
   * Relays the weekly free-time expiry message as a top notice.
   */
  @Subscribe("pc_free_time_last_week_expired")
  public void onPcWeekExpired(ResponsePcWeekExpired message) {
    ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(
        UpgradeManager.getContext().getString(R.string.gaming_pc_free_time_last_week_expired_text))
    );
  }

  /**
   * Hiding the loading screen triggers the first user-info refresh, which starts the polling
   * chain.
   */
  @Subscribe("on_loading_status_change")
  public void onLoadingStatusChange(GamingLoadingController.LoadingState event) {
    if (!event.visible) {
      refreshUserInfo();
    }
  }

  /**
   * Runs from freeTimeTask; the wording differs for PC and mobile sessions.
   */
  public void showFreeTimeExhausted() {
    if (isPcGame()) {
      ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage("本日限免时长已用完，开始正常扣除端游时长/云币"));
    } else {
      ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage("本日限免时长已用完，普通用户开始正常扣除手游时长"));
    }
  }

  /**
   * Keeps at most one pending refresh by removing the previous one before posting; -1 and a
   * detached container are ignored. For example, 60000 replaces any earlier refresh with one a
   * minute from now.
   */
  public final void scheduleRefresh(int millisecond) {
    if (this.container != null && !this.isDetached() && millisecond != -1) {
      this.container.removeCallbacks(refreshTask);
      this.container.postDelayed(refreshTask, (long) millisecond);
    }
  }
}
