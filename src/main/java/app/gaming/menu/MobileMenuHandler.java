/*
 * Runs an in-game menu that slides in over the game view: it shows and hides the menu and the
 * floating ball, shows network delay and account time, and drives a download state machine for a
 * full game package. The outer class takes bus events (ball taps, back press, user info, socket
 * connection, push popups) and routes them to two inner helpers that share its container, session
 * and reporter. MenuDownloadHandler keeps a one-byte status that the download callbacks set
 * through updateDownloadStatus, and that the click handlers, the exit dialog and the delayed
 * download prompt read. NetworkInfoPanel receives RTC snapshots only while the menu is visible;
 * setMenuVisible adds it as a listener and removes it again. The view fields of both helpers are
 * assigned from outside. Several callbacks use them without null checks, so they must be bound
 * before downloads report.
 */
package app.gaming.menu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.cloud.push.data.ResponsePlayingPopupTime;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.commonui.view.IconButton;
import com.netease.android.zennorio.commonui.view.SwitchButton;
import com.netease.android.zennorio.commonui.view.SwitchImageView;
import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.core.IRtcReporter;
import com.netease.android.cloudgame.gaming.core.MiniConfig;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.cloudgame.gaming.download.AbstractDownloader;
import com.netease.android.zennorio.gaming.faq.FaqActivity;
import com.netease.android.zennorio.gaming.net.CommonSettingResponse;
import com.netease.android.zennorio.gaming.view.menu.BallView;
import com.netease.android.zennorio.gaming.view.menu.MobileMenuQualityView;
import com.netease.android.zennorio.gaming.view.notify.NotifyDialogView;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.TrialGameRemainResp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;
import com.netease.android.cloudgame.web.NWebView;

import app.utils.JsonUtils;
import app.utils.TimeFormatter;
import app.utils.Callback2;
import app.gaming.ball.PaymentBallHandler;
import app.gaming.session.MiniV1ConfigStore;
import app.gaming.session.GamingSession;
import app.gaming.session.RtcReporter;
import app.input.mapping.InputLayoutUtils;
import app.minigame.download.VideoData;
import app.minigame.download.MiniDownloadData;
import app.minigame.download.MiniDownloadHandler;
import app.xlog.XLogFileUtil;
import app.http.cache.StateListener;
import app.http.cache.RuntimeEnv;
import app.http.cache.NetworkHelper;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import app.ui.contract.AccountService;
import app.ui.contract.PayService;
import app.ui.dialog.SimpleDialog;
import app.webrtc.camera.ViewUtils;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;
import e.a.a.a.plugin.ServiceRegistry;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;
import common.util.ToastUtils;

/**
 * Holds one GamingSession, taken from the container's context when the handler is built.
 * sessionManager and rtcReporter are final and never change afterwards. miniMenuView, qualityView
 * and webView are set later and may be null.
 */
public class MobileMenuHandler {
  // Views
  public final FrameLayout container;
  /**
   * Menu root view. Every use checks it for null, and a null menu counts as hidden, both for the
   * ball and for snapshot updates.
   */
  public View miniMenuView;

  /**
   * Added as an RTC snapshot listener when the menu becomes visible and removed when it is hidden,
   * so the delay text updates only while the menu is shown.
   */
  public final NetworkInfoPanel infoPanel = new NetworkInfoPanel();
  /**
   * Re-attached to the container on each hide through updateFloatingBall, and hidden through
   * hideIfDetached when the menu opens.
   */
  public final BallView.FloatingHandler floatingHandler;
  public final GamingSession sessionManager;
  public final IRtcReporter rtcReporter;

  /**
   * Created at field initialization, before the constructor body runs, so the download state
   * exists even if its views are never bound.
   */
  public final MenuDownloadHandler downloadHandler = new MenuDownloadHandler();
  /** 清晰度调整面域 view */
  public MobileMenuQualityView qualityView;

  /**
   * Refreshed from each non-null user info response, and only when all the panel views it needs
   * are bound.
   */
  public boolean isVip = false;

  /* ===== 事件定义 ===== */
  public static final class BackPressEvent {
  }
  /**
   * Posted on the "on_socket_connected" topic. A connected value of true makes
   * on(SocketConnectedEvent) skip the cached fps preferences entirely.
   */
  public static final class SocketConnectedEvent {
    public final boolean connected;

    public SocketConnectedEvent(boolean connected) {
      this.connected = connected;
    }
  }


  public static final class LoadHtmlEvent {
  }
  /**
   * Created by the first valid push popup and reused for later ones. It stays inside the container
   * and is brought to the front on each load.
   */
  public NWebView webView;

  public static final class ResolutionEvent {
  }

  /**
   * The context is used only to look up the gaming session. rtcReporter may be null, and each
   * later use checks it.
   */
  public MobileMenuHandler(FrameLayout container, Context context) {
    this.container = container;
    this.floatingHandler = new BallView.FloatingHandler();
    sessionManager = ToastUtils.getGamingSession(context);
    rtcReporter = sessionManager.getRtcReporter();
  }

  /**
   * 关闭mini 菜单
   *
   * @param view the view
   */
  public void onCloseClick(View view) {
    // Hiding through setMenuVisible also detaches the RTC listener, resets the session and
    // re-attaches the floating ball.
    setMenuVisible(View.GONE);
  }

  /**
   *
   * @param visible the new visibility
   */
  public final void updateBallVisibility(boolean visible) {
    // When asked to show the ball, it attaches only while the menu is absent or not visible, so
    // the ball is not added over an open menu. Hiding always goes through hideIfDetached.
    if (visible) {
      boolean isBallVisible = miniMenuView == null || (miniMenuView.getVisibility() != View.VISIBLE);
      if (isBallVisible) {
        floatingHandler.attachTo(container);
      }
    } else {
      floatingHandler.hideIfDetached();
    }
  }

  /**
   * Sets the menu's visibility and runs the side effects. VISIBLE reports the menu event, starts
   * the slide-in and subscribes infoPanel to snapshots. Any other value unsubscribes infoPanel,
   * resets the session and re-attaches the ball.
   */
  public final void setMenuVisible(int visibility) {
    if (miniMenuView != null) {
      miniMenuView.setVisibility(visibility);
    }
    if (visibility == View.VISIBLE) {
      ((ReporterImpl)(UpgradeManager.getDownloader())).reportV2Normal("mini_menu", null);
      // Animates from 0 to the container width over 500 ms. Because leftMargin is set to value
      // minus width, the menu moves from fully off the left edge to margin 0. For example, with
      // width 1080 and value 270, leftMargin is -810.
      ValueAnimator animator = ValueAnimator.ofFloat(0, container.getWidth());
      animator.setDuration(500);
      animator.setInterpolator(new LinearInterpolator());
      animator.addListener(new AnimationEndListener(this));
      animator.addUpdateListener(animation -> {
        Object value = animation.getAnimatedValue();
        if (value instanceof Float) {
          int margin = ((Float) value).intValue();
          View showView = miniMenuView;
          if (showView == null) {
            return;
          }
          // Margins change only once the view has been laid out, so frames that arrive before the
          // first layout are skipped rather than queued.
          if (ViewCompat.isLaidOut(showView)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) showView.getLayoutParams();
            lp.topMargin = 0;
            lp.leftMargin = margin - container.getWidth();
            showView.setLayoutParams(lp);
          }
        }
      });
      animator.start();
    }

    if (visibility == View.VISIBLE) {
      if (rtcReporter != null) {
        ((RtcReporter) rtcReporter).addListener(infoPanel);
      }
    } else {
      if (sessionManager != null) {
        if (rtcReporter != null) {
          ((RtcReporter) rtcReporter).removeListener(infoPanel);
        }
        sessionManager.reset();
        // For cloud-mobile sessions the detail panel is selected again on hide, so the next time
        // the menu opens it shows expanded.
        if (sessionManager.getRuntimeRequest() != null && sessionManager.getRuntimeRequest().isCloudMobile()) {
          infoPanel.setToggleSelected(true);
        }
      }
    }
    if (visibility != View.VISIBLE) {
      // Passing false only re-attaches the ball and skips the installed-package check.
      updateFloatingBall(false);
    }
  }
  /**
   * Re-attaches the floating ball and, if requested, updates its side mode
   * depending on whether the mini game package is installed.
   *
   * @param stopGame whether to check the installed package
   */
  public final void updateFloatingBall(boolean stopGame) {
    // The ball is always attached first. With stopGame true, side mode becomes true when the
    // configured package is not installed and false when it is. An empty package name leaves side
    // mode as it was.
    floatingHandler.attachTo(container);
    if (stopGame) {
      final String pkgName = MiniV1ConfigStore.INSTANCE.getStringOrDefault("mini", "apk_package", "");
      if (!TextUtils.isEmpty(pkgName)) {
        Context context = container.getContext();
        boolean appInstalled = false;
        if (!pkgName.isEmpty() && context != null) {
          try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // which leaves appInstalled false.
            context.getPackageManager().getApplicationInfo(pkgName, 0);
            appInstalled = true;
          } catch (PackageManager.NameNotFoundException ignored) {
          }
        }
        floatingHandler.setSideMode(!appInstalled);
      }
    }
  }

  /**
   * Pushes a fetched settings response into the switches and global state: the network overlay
   * toggle, key transparency through progress2Alpha, mouse sensitivity and the 30-fps flag. It
   * then resumes any saved lite video download.
   */
  public final void applySettings(CommonSettingResponse commonSetting) {
    MenuDownloadHandler handler = downloadHandler;
    boolean showNetSwitch = commonSetting.showNetwork;
    if (handler.netSwitch != null) {
      handler.netSwitch.setChecked(showNetSwitch);
    }
    if (handler.netSwitchImage != null) {
      handler.netSwitchImage.setIsOn(showNetSwitch);
    }
    // Only the on state is broadcast here. An off value updates the switches but posts no
    // NetStatus.
    if (showNetSwitch) {
      ((DefaultEventBus) EventBuses.globalBus).post(new NotifyDialogView.NetStatus(true));
    }
    ((DefaultEventBus) EventBuses.globalBus).post(
        new InputView.AlphaEvent(CommonSettingResponse.progress2Alpha(commonSetting.keyTransparency)));
    InputLayoutUtils.scale = commonSetting.getMouseSensitivity();
    if (commonSetting.game != null) {
      // The flag is true when the target fps is exactly 30. A response without a game block leaves
      // the previous value, which may still be null.
      handler.highFpsEnabled = commonSetting.game.targetFps == 30;
    }
    // Resume an unfinished lite video download
    VideoData data = JsonUtils.fromJsonSafe(MiniV1ConfigStore.INSTANCE
        .getStringOrDefault("mini_store", "lite_video_unfinished", ""), VideoData.class);
    // The stored JSON is parsed, then null-checked and validated before it is used. The resumed
    // download saves to the gallery without a tip, and it starts only when the session has both a
    // logs object and a runtime request.
    if (data != null && data.isValid()){
      data.saveGallery = true;
      data.isTip = false;
      XLogFileUtil.logInfo("MobileMenuHandler", "liteVideo: " + data);
      if (sessionManager.getLogs() != null && sessionManager.getRuntimeRequest() != null) {
        Context context = container.getContext();
        ((AbstractDownloader) sessionManager.getLogs()).downloadLiteVideo(context, data);
      }
    }
  }

  /**
   * Listens to the package downloader and mirrors its progress into the menu's download panel.
   * downloadStatus is the state that clicks, the exit dialog and the delayed prompt branch on. It
   * is 0 until the first callback arrives, and no branch acts on 0.
   */
  public final class MenuDownloadHandler implements MiniDownloadHandler.MiniDownloadObserver, StateListener {
    // 1 ready, 2 downloading, 3 paused, 4 downloaded, 5 error, 6 installed
    public byte downloadStatus = 0;
    /**
     * Last code passed to onError. On retry, code 4 calls prepareDownload with true. On wifi,
     * onDestroy cancels for codes 2 and 6. Code 3 shows the no-space toast.
     */
    public int errorCode = 0;
    /**
     * onSizeKnown first loads the total package bytes from config. onSizeKnown's resume branch and
     * onPaused then replace it with the bytes still left, so the mobile-data dialog shows the
     * remaining size.
     */
    public long apkSize = 0;
    public boolean pendingFlag = false;
    /**
     * Whole percent from the last progress, pause or size callback, truncated toward zero. The
     * exit dialog shows it during a download.
     */
    public int upgradePercent = 0;
    public MiniDownloadData downloadInfo;
    /**
     * Set by every onProgress call. When it is true, reaching status 4 installs at once instead of
     * asking first.
     */
    public boolean downloadDone = false;
    // handler
    public final MiniDownloadHandler.MiniDownloadController downloadManager = new MiniDownloadHandler().new MiniDownloadImpl();
    // dialog
    public ConstraintLayout downloadPanel;
    public TextView titleText;
    public TextView subText;
    public LinearLayout buttonRow;
    public IconButton actionButton;
    public ImageView arrowImage;
    public View divider;
    public ProgressBar progressBar;
    public LinearLayout statusRow;
    public LinearLayout fpsRow;
    public LinearLayout ballRow;
    public SwitchButton fpsSwitch;
    public SwitchImageView fpsSwitchImage;
    /**
     * Null until settings arrive. While it is null, on(SocketConnectedEvent) fetches the settings
     * before deciding on fps.
     */
    public Boolean highFpsEnabled = null;
    public SwitchButton ballSwitch;
    public SwitchImageView ballSwitchImage;
    public SwitchImageView netSwitchImage;
    public SwitchButton netSwitch;
    /**
     * One runnable is reused, so a reschedule can cancel the earlier post through removeCallbacks
     * before posting again.
     */
    public Runnable pendingDownloadPrompt;

    /**
     * Does nothing when there is no activity or it is finishing. It stores tips_shown so that
     * on(UserInfoResponse) schedules no further prompt. The dialog cannot be dismissed by touching
     * outside it. On confirm, status 1 starts a download without the manual-start report and
     * status 3 calls cancelDownload. The started toast appears for any status.
     */
    public final void showDownloadNotice() {
      Activity activity = ViewUtils.getViewActivity(container);
      if (activity == null || activity.isFinishing()) {
        return;
      }
      ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_ingame_download_notice", null);
      ToastUtils.getCommonPrefs().edit().putBoolean("tips_shown", true).apply();
      final String dialogMsg = activity.getString(R.string.gaming_download_dialog_prompt);
      final String sure = activity.getString(R.string.gaming_download_start_download_now);
      final String cancel = activity.getString(R.string.gaming_download_continue_play);
      View.OnClickListener sureListener = v -> {
        if (downloadStatus == 1) {
          startDownload(false);
        } else if (downloadStatus == 3) {
          downloadManager.cancelDownload();
        }
        ToastUtils.showToast(activity.getString(R.string.gaming_download_has_start_download));
        ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_ingame_download_notice_1", null);
      };
      View.OnClickListener cancelListener = view -> ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_ingame_download_notice_2", null);
      SimpleDialog dialog = new SimpleDialog(activity);
      dialog.titleText = "";
      dialog.messageText = dialogMsg;
      dialog.sureText = sure;
      dialog.sureListener = sureListener;
      dialog.cancelText = cancel;
      dialog.cancelListener2 = cancelListener;
      dialog.create();
      dialog.cancelable = false;
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    }

    /**
     * Runs from the main-handler post. Only status 1 or 3 prompts, so a download that started or
     * finished in the meantime shows nothing.
     */
    public void onDelayedDownloadPrompt() {
      if (downloadStatus == 1 || downloadStatus == 3) {
        showDownloadNotice();
      }
    }

    public final void showMobileDataDialog(Callback2 callback) {
      Activity activity = ViewUtils.getViewActivity(container);
      if (activity == null) {
        return;
      }
      // Converts bytes to GB and keeps at most two decimals: 1610612736 bytes gives 1.5 and the
      // text "1.5GB". The span starts at the message length minus the size text length, so only
      // the trailing size is highlighted.
      double gbSize = (double) apkSize / (1024 * 1024 * 1024);
      DecimalFormat df = new DecimalFormat("#.##");
      String formattedSize = df.format(gbSize) + "GB";
      String mobileDataWarning = activity.getString(R.string.gaming_download_by_mobile_data_prompt) + formattedSize;

      int startIndex = mobileDataWarning.length() - formattedSize.length();
      int spanLength = formattedSize.length();
      int color = CGApp.getResources().getColor(R.color.cloud_game_blue);
      SpannableStringBuilder mobileString = ToastUtils.highlight(mobileDataWarning, startIndex, spanLength, color);
      final String sure = CGApp.getResources().getString(R.string.common_ok);
      final String cancel =  CGApp.getResources().getString(R.string.common_cancel);
      // OK runs the caller's callback. Cancel has no listener and only closes the dialog.
      final View.OnClickListener sureListener = v -> callback.call();
      SimpleDialog dialog = new SimpleDialog(activity);
      dialog.titleText = "";
      dialog.messageText = mobileString;
      dialog.sureText = sure;
      dialog.sureListener = sureListener;
      dialog.cancelText = cancel;
      dialog.cancelListener = null;
      dialog.create();
      dialog.show();
    }

    /**
     * Central state setter. It stores the status, then updates the title, ball side mode, arrow,
     * button text and icon, progress bar and sub text. titleText, actionButton, arrowImage,
     * progressBar and subText must be bound. Statuses 2 and 6 turn side mode off and hide the
     * arrow, and every other status shows them.
     */
    public final void updateDownloadStatus(byte status) {
      XLogFileUtil.logInfo("MobileMenuHandler", "updateDownloadStatus " + status);
      downloadStatus = status;
      titleText.setText(status == 6 || status == 4 ?
          CGApp.getResources().getString(R.string.gaming_download_already_downloaded)
          : CGApp.getResources().getString(R.string.gaming_download_go_download_game));
      actionButton.setVisibility(View.VISIBLE);
      boolean sideMode = status == 2 || status == 6;
      floatingHandler.setSideMode(!sideMode);
      arrowImage.setVisibility(sideMode ? View.GONE : View.VISIBLE);
      if (status == 3) {
        actionButton.setText(R.string.gaming_download_continue);
        actionButton.setIcon(R.drawable.gaming_ic_icon_cp_download);
      } else if (status == 4) {
        ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_full_package_completed", null);
        actionButton.setText(R.string.common_upgrade_click_install);
        actionButton.setIcon(null);
        Activity activity = ViewUtils.getViewActivity(container);
        // If any earlier onProgress set downloadDone, the package installs and the menu hides
        // without a dialog. Otherwise, when an activity exists, a dialog offers install now or
        // continue playing.
        if (downloadDone) {
          downloadManager.installApk(container.getContext());
          ((ReporterImpl) (UpgradeManager.getDownloader()))
              .reportV2Normal("mini_full_package_installed", null);
          setMenuVisible(View.GONE);
        } else if (activity != null) {
          String instructions = activity.getString(R.string.gaming_download_done_prompt);
          String installNow = activity.getString(R.string.gaming_download_install_now);
          String continuePlay = activity.getString(R.string.gaming_download_continue_play);
          View.OnClickListener installNowListener = view -> {
            ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_full_package_installed", null);
            downloadManager.installApk(container.getContext());
            setMenuVisible(View.GONE);
            ((ReporterImpl) (UpgradeManager.getDownloader()))
                .reportV2Normal("mini_full_package_compeleted_notice_1", null);
          };
          View.OnClickListener continuePlayListener = view -> ((ReporterImpl) (UpgradeManager.getDownloader()))
              .reportV2Normal("mini_full_package_compeleted_notice_2", null);
          SimpleDialog dialog = new SimpleDialog(activity);
          dialog.titleText = "";
          dialog.messageText = instructions;
          dialog.sureText = installNow;
          dialog.sureListener = installNowListener;
          dialog.cancelText = continuePlay;
          dialog.cancelListener2 = continuePlayListener;
          dialog.create();
          dialog.show();
          ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_full_package_compeleted_notice", null);
        }
      } else if (status == 2) {
        actionButton.setText(R.string.gaming_download_pause);
        actionButton.setIcon(R.drawable.gaming_ic_icon_cp_pause);
      } else if (status == 5) {
        actionButton.setText(R.string.common_retry);
        actionButton.setIcon(null);
        subText.setText(R.string.gaming_download_error_pls_download_again);
      } else if (status == 6) {
        actionButton.setText("打开");
        actionButton.setIcon(null);
      }

      // Statuses 4 and 6 hide the progress bar and sub text, and any other status shows them
      // again.
      progressBar.setVisibility(status == 6 || status == 4 ?
          View.GONE : View.VISIBLE);
      subText.setVisibility(status == 6 || status == 4 ?
          View.GONE : View.VISIBLE);
    }

    /**
     * With manualRestart true, the start event is reported only while "user_started" is still
     * false. Every call then sets the flag to true, so the report fires once for the stored
     * preferences.
     */
    public final void startDownload(boolean manualRestart) {
      if (manualRestart) {
        // 用户主动开始下载
        boolean userStarted = ToastUtils.getCommonPrefs().getBoolean("user_started", false);
        if (!userStarted) {
          ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_full_package_start_download", null);
        }
      }
      ToastUtils.getCommonPrefs().edit().putBoolean("user_started", true).apply();
      downloadManager.prepareDownload(container.getContext(), downloadInfo, false);
    }

    /**
     * Applies, after settings arrive, the same decision on(SocketConnectedEvent) makes when the
     * flag is already loaded. The fps row shows only when the UI flag is set and the target is not
     * 30. requestFps(true) is sent when the cached choice is set and the target is not 30,
     * otherwise requestFps(false). A response without a game block changes nothing.
     */
    public void applyGameSettings(boolean uiSettingsLoaded, boolean settingGet, CommonSettingResponse commonSettingResponse) {
      if (commonSettingResponse.game != null) {
        highFpsEnabled = commonSettingResponse.game.targetFps == 30;
        updateDownloadRowVisibility(uiSettingsLoaded && !highFpsEnabled);
        if (settingGet && !highFpsEnabled) { //获取之前缓存的选项,并同步给后端
          requestFps(true);
        } else {
          requestFps(false);
        }
      }
    }
    /**
     * Both switch variants send the new state straight to the server. Rolling back the UI is left
     * to the failure callback in requestFps.
     */
    public void onFpsSwitchChanged(SwitchButton sb, boolean isOn, boolean byUser) {
      requestFps(isOn);
    }

    public void onFpsCheckChanged(View v, boolean byUser, boolean isOn) {
      requestFps(isOn);
    }

    /**
     * @param highFps whether the high frame rate is requested
     */
    public void requestFps(final boolean highFps) {
      // Without a runtime request there is no game code, so nothing is sent and the switch keeps
      // its new position.
      if (sessionManager.getRuntimeRequest() == null) {
        return;
      }
      String url = RuntimeEnv.format("/api/v2/client_data_transparent_transmission/%s",
          sessionManager.getRuntimeRequest().gameCode);
      // The anonymous subclass fills in the body and the callbacks in its instance initializer,
      // which runs before execute. The body looks like
      // {"user_id":…,"game_code":…,"op":"change_fps","op_data":{"fps":"high"}}. A JSONException
      // leaves the body unset.
      SimpleHttp.PostRequest request = new SimpleHttp.PostRequest<SimpleHttp.Response>(url) {

          {
            try {
              JSONObject data = new JSONObject();
              JSONObject opData = new JSONObject();
              opData.put("fps", highFps ? "high" : "30");
              data.put("user_id", ServiceRegistry.getService(AccountService.class).getUserId());
              data.put("game_code", sessionManager.getRuntimeRequest().gameCode);
              data.put("op", "change_fps");
              data.put("op_data", opData);
              body = data.toString();
            } catch (JSONException ignored) {
            }
            resultCallback = response -> onFpsSwitched(highFps, response);
            // On failure the switches go back to the opposite of the requested value, which is the
            // state before the change, and a toast reports the error.
            failureCallback = (errCode, msg) -> {
              // Revert the UI
              if (fpsSwitch != null) {
                fpsSwitch.setChecked(!highFps);
              }
              if (fpsSwitchImage != null) {
                fpsSwitchImage.setIsOn(!highFps);
              }
              XLogFileUtil.logInfo("MobileMenuHandler",
                  "high-fps switch failure, code = " + errCode + ", msg = " + msg);
              ToastUtils.showToast(
                  CGApp.getResources().getString(R.string.gaming_set_fps_error));
            };
          }
        // Stores the choice, moves only the switches that differ from it, and reports frame_rate
        // with type 1 for high and 0 otherwise. type is left out when the runtime request is gone.
        public void onFpsSwitched(final boolean highFps, SimpleHttp.Response response) {
          // Switch success
          XLogFileUtil.logInfo("MobileMenuHandler", "high-fps switch success");
          ToastUtils.setHighFpsEnabled(container.getContext(), highFps);
          Map<String, Object> eventInfo = new HashMap<>();
          if (sessionManager.getRuntimeRequest() != null) {
            eventInfo.put("type", highFps ? 1 : 0);
          }
          if (fpsSwitch != null && fpsSwitch.checked != highFps) {
            fpsSwitch.setChecked(highFps);
          }
          if (fpsSwitchImage != null && fpsSwitchImage.isOn != highFps) {
            fpsSwitchImage.setIsOn(highFps);
          }
          ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("frame_rate", eventInfo);
        }
      };
      SimpleHttp.instance.execute(request);
    }

    public final void setRowsOrientation(boolean vertical) {
      // Does nothing unless all four rows are bound, so the rows always change orientation
      // together.
      if (buttonRow == null || statusRow == null || fpsRow == null || ballRow == null) {
        return;
      }
      buttonRow.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
      statusRow.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
      fpsRow.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
      ballRow.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    /**
     * Toggles fpsRow. It is visible only when the flag is true and the request is none of the
     * isHmyGame, isHszGame or isAliGame kinds. A missing row or runtime request leaves it
     * untouched.
     */
    public final void updateDownloadRowVisibility(boolean uiSettingsLoaded) {
      if (fpsRow == null || sessionManager.getRuntimeRequest() == null) {
        return;
      }
      RuntimeRequest request = sessionManager.getRuntimeRequest();
      if (uiSettingsLoaded && !request.isHmyGame() && !request.isHszGame() && !request.isAliGame()) {
        fpsRow.setVisibility(View.VISIBLE);
      } else {
        fpsRow.setVisibility(View.GONE);
      }
    }

    // Button onClick
    public void onActionClick(View view) {
      // Branches on downloadStatus. Status 1 starts on wifi, or through EnableCallback after a
      // mobile-data confirmation. Status 2 calls resumeDownload, and status 3 calls
      // cancelDownload, with a confirmation first when not on wifi. Status 4 installs, status 6
      // launches the configured package and status 5 retries.
      if (downloadStatus == 1) {
        if (NetworkHelper.INSTANCE.isWifiConnected()) {
          startDownload(true);
        } else {
          // 弹窗提示流量消耗
          showMobileDataDialog(new EnableCallback(this));
        }
      } else if (downloadStatus == 2) {
        downloadManager.resumeDownload();
      } else if (downloadStatus == 3) {
        if (!NetworkHelper.INSTANCE.isWifiConnected()) {
          // 弹窗提示流量消耗
          showMobileDataDialog(downloadManager::cancelDownload);
        } else {
          downloadManager.cancelDownload();
        }
      } else if (downloadStatus == 4) {
        ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_full_package_installed", null);
        downloadManager.installApk(container.getContext());
        setMenuVisible(View.GONE);
      } else if (downloadStatus == 6) {
        ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_full_package_open", null);
        downloadManager.launchApp(container.getContext(), MiniV1ConfigStore.INSTANCE.getStringOrDefault("mini", "apk_package", ""));
        setMenuVisible(View.GONE);
      } else if (downloadStatus == 5) {
        // Error code 4 prepares the download again with true as the last argument. Every other
        // code goes through cancelDownload.
        if (errorCode == 4) {
          downloadManager.prepareDownload(container.getContext(), downloadInfo, true);
        } else {
          downloadManager.cancelDownload();
        }
      }
    }


    public void onNetSwitchChanged(SwitchButton sb, boolean isChecked, boolean isTapped) {
      // The report fires only when the switch turns on. NetStatus and the stored setting follow
      // both states, and the tapped flag is passed on unchanged.
      if (isChecked) {
        ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_run_net_state", null);
      }
      ((DefaultEventBus) EventBuses.globalBus).post(new NotifyDialogView.NetStatus(isChecked));
      sessionManager.getSettings().setShowNetwork(sessionManager, isChecked, isTapped);
    }

    public void onNetCheckChanged(View v, boolean byUser, boolean isChecked) {
      if (isChecked) {
        ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_run_net_state", null);
      }
      ((DefaultEventBus) EventBuses.globalBus).post(new NotifyDialogView.NetStatus(isChecked));
      // Unlike onNetSwitchChanged, this variant always passes true as the tapped argument to
      // setShowNetwork.
      sessionManager.getSettings().setShowNetwork(sessionManager, isChecked, true);
    }

    public void onBallSwitchChanged(SwitchButton sb, boolean isChecked, boolean isTapped) {
      // Only user taps act, and programmatic changes are ignored. Checked means hidden: it posts
      // BallCombineEvent, stores the hidden flag and reports floating_ball_hide or
      // floating_ball_show, with game_code when it is known.
      if (isTapped) {
        ((DefaultEventBus) EventBuses.globalBus).post(new BallView.BallCombineEvent(isChecked));
        ToastUtils.setFloatingBallHidden(container.getContext(), isChecked);
        final Map<String, String> eventInfo = new HashMap<>();
        RuntimeRequest request = sessionManager.getRuntimeRequest();
        if (request != null) {
          eventInfo.put("game_code", request.gameCode);
        }
        ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2(ReportLevel.NORMAL,
            isChecked ? "floating_ball_hide" : "floating_ball_show", eventInfo);
      }
    }

    /**
     * Does the same work as onBallSwitchChanged without the tap check, so every change posts,
     * stores and reports.
     */
    public void onBallSwitchClicked(View v, boolean byUser, boolean isChecked) {
      ((DefaultEventBus) EventBuses.globalBus).post(new BallView.BallCombineEvent(isChecked));
      ToastUtils.setFloatingBallHidden(container.getContext(), isChecked);
      final Map<String, String> eventInfo = new HashMap<>();
      RuntimeRequest request = sessionManager.getRuntimeRequest();
      if (request != null) {
        eventInfo.put("game_code", request.gameCode);
      }
      ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2(ReportLevel.NORMAL,
          isChecked ? "floating_ball_hide" : "floating_ball_show", eventInfo);
    }

    @Override
    public void onStart() {}
    @Override
    public void onStop() {}
    @Override
    public void onDestroy() {
      // Nothing happens when the config asks for a manual download. On mobile data, status 1 or 2
      // calls resumeDownload. Otherwise on wifi, status 3, or an error with code 2 or 6, calls
      // cancelDownload.
      if (MiniV1ConfigStore.INSTANCE.getBoolean("mini", "manual_download", false)) {
        return;
      }
      if (NetworkHelper.INSTANCE.isMobileConnected()) {
        if (downloadStatus == 2 || downloadStatus == 1) {
          downloadManager.resumeDownload();
        }
      } else if (NetworkHelper.INSTANCE.isWifiConnected()) {
        if (downloadStatus == 3 ||
            (downloadStatus == 5 &&
                (errorCode == 6 || errorCode == 2))) {
          downloadManager.cancelDownload();
        }
      }
    }

    @Override
    public void onReady(MiniDownloadData data) {
      // UI-update
      updateDownloadStatus((byte) 2);
    }

    @Override
    public void onAlreadyInstalled() {
      // UI-update
      updateDownloadStatus((byte) 6);
    }

    @Override
    public void onSizeKnown() {
      // Status 1 is set first, then one of three paths follows. An already-downloaded package
      // moves to 4, and an automatic download on wifi is prepared. Otherwise the stored progress
      // is shown, and apkSize becomes the remaining bytes.
      updateDownloadStatus((byte) 1);
      apkSize = MiniV1ConfigStore.INSTANCE.getLong("mini", "apk_size", 0);
      boolean manualDownload = MiniV1ConfigStore.INSTANCE.getBoolean("mini", "manual_download", false);
      if (downloadManager.isApkDownloaded()) {
        updateDownloadStatus((byte) 4);
      } else if (!manualDownload && NetworkHelper.INSTANCE.isWifiConnected()) {
        // 非手动下载(自动下载)
        MiniV1ConfigStore.INSTANCE.putBoolean("mini_store", "is_download_complete", false);
        downloadManager.prepareDownload(container.getContext(), downloadInfo, false);
      } else {
        long downloadedSize = downloadManager.getDownloadedSize();
        boolean userStarted = ToastUtils.getCommonPrefs().getBoolean("user_started", false);
        // Until the user has started a download, status 1 hides the progress bar and sub text, and
        // the button offers to go download.
        if (!userStarted) {
          // 用户点击下载前，不显示进度
          progressBar.setVisibility(View.GONE);
          subText.setVisibility(View.GONE);
          actionButton.setText(R.string.gaming_download_go_download_game);
          actionButton.setIcon(null);
        } else {
          // With 300 MB of 1200 MB stored, the text gets 25%, the bar 25 and apkSize 900 MB. The
          // bar value uses integer math clamped to 0..100.
          String subStr = CGApp.getResources().getString(R.string.gaming_download_pause_text)
              + (int) ((double) downloadedSize / (1024 * 1024) / ((double) apkSize / (1024 * 1024)) * 100) + "%";
          int targetProgress = (int) Math.max(0, Math.min(100, downloadedSize * 100 / apkSize));
          subText.setText(subStr);
          progressBar.setProgress(targetProgress);
        }
        upgradePercent = (int) ((double) downloadedSize /  (1024 * 1024) /  ((double) apkSize /  (1024 * 1024)) * 100);
        apkSize = apkSize - downloadedSize;
        MiniV1ConfigStore.INSTANCE.putBoolean("mini_store", "is_download_complete", false);
      }
    }

    @Override
    public void onComplete() {
      updateDownloadStatus((byte) 4);
      MiniV1ConfigStore.INSTANCE.putBoolean("mini_store", "is_download_complete", true);
    }

    @Override
    public void onProgress(long downloadedSize, long totalSize) {
      // Publishes the downloaded bytes to the RTC properties whenever a reporter exists.
      if (rtcReporter != null) {
        ((RtcReporter) rtcReporter).rtcProps.put(IRtcReporter.RtcProp.download_progress, downloadedSize);
      }
      // With 50 MB of 200 MB the bar and the percent are both 25. The text caps at 99, so a full
      // download reads 99% until onComplete switches to status 4.
      int targetProgress = (int) Math.max(0, Math.min(100, downloadedSize * 100 / totalSize));
      upgradePercent = (int) ((double) downloadedSize / (1024 * 1024) / ((double) totalSize / (1024 * 1024)) * 100);
      String subStr = CGApp.getResources().getString(R.string.gaming_download_progress_text)
          + Math.min(upgradePercent, 99) + "%";
      // Each progress callback sets status 2 again, which refreshes the button to its pause form
      // before the bar and text are written.
      updateDownloadStatus((byte) 2);
      progressBar.setProgress(targetProgress);
      subText.setText(subStr);
      downloadDone = true;
    }

    @Override
    public void onPaused(long downloadedSize, long totalSize) {
      // The text shows the paused percent, and apkSize keeps the bytes still to fetch. With 800 of
      // 1000 MB, that is 80% and 200 MB left.
      updateDownloadStatus((byte) 3);
      upgradePercent = (int) ((double) downloadedSize / (1024 * 1024) / ((double) totalSize / (1024 * 1024)) * 100);
      String subText2 = CGApp.getResources()
          .getString(R.string.gaming_download_pause_text) + Math.min(upgradePercent, 99) + "%";
      apkSize = totalSize - downloadedSize;
      subText.setText(subText2);
    }

    @Override
    public void onCancel2() {
      updateDownloadStatus((byte) 2);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
      // The code is stored before the status update. downloadStatus is 5 right after that call, so
      // only code 3 decides whether the no-space toast appears.
      this.errorCode = errorCode;
      updateDownloadStatus((byte) 5);
      if (downloadStatus == 5 && this.errorCode == 3) {
        ToastUtils.showToast(CGApp.getResources().getString(R.string.gaming_download_no_space));
      }
    }

    /**
     * By default the dialog asks to quit: OK reports the event and calls finishActivity, and
     * cancel only closes. Unless the config asks for a manual download, the download state can
     * replace this content. Reports are sent before the activity check, so without an activity the
     * events still go out but no dialog shows.
     */
    public void showExitDialog() {
      String tips = CGApp.getResources().getString(R.string.gaming_quit_title_dc);
      String message = CGApp.getResources().getString(R.string.common_ok);
      String cancel = CGApp.getResources().getString(R.string.common_cancel);
      View.OnClickListener sureListener = v -> {
        ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_menu_back_aboard", null);
        finishActivity(MobileMenuHandler.this);
      };
      View.OnClickListener cancelListener = null;
      String title = "";
      if (!MiniV1ConfigStore.INSTANCE.getBoolean("mini", "manual_download", false)) {
        // 毋需手动按钮
        if (downloadStatus == 3 ||
            downloadStatus == 2 ||
            downloadStatus == 1) {
          ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_exit_confirm_download", null);
          title = CGApp.getResources().getString(R.string.gaming_download_game_is_upgrading);
          tips = CGApp.getResources().getString(R.string.gaming_download_quit_may_stop_upgrade_progress)
              + upgradePercent + "%";
          message = CGApp.getResources().getString(R.string.common_cancel);
          cancel = CGApp.getResources().getString(R.string.gaming_quit);
          sureListener = v -> ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_exit_confirm_download_1", null);
          cancelListener = v -> {
            finishActivity(MobileMenuHandler.this);
            ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_exit_confirm_download_2", null);
          };
        } else if (downloadStatus == 4) {
          ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_exit_confirm_install", null);
          tips = CGApp.getResources().getString(R.string.gaming_download_install_prompt);
          message = CGApp.getResources().getString(R.string.gaming_download_install_now);
          cancel = CGApp.getResources().getString(R.string.common_quit_game);
          sureListener = v -> {
            ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_exit_confirm_install_1", null);
            downloadManager.installApk(container.getContext());
            setMenuVisible(View.GONE);
          };
          cancelListener = v -> {
            ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_exit_confirm_install_2", null);
            finishActivity(MobileMenuHandler.this);
          }
          ;
        } else if (downloadStatus == 6
            && downloadManager.isAppInstalled(
            container.getContext(),
            MiniV1ConfigStore.INSTANCE.getStringOrDefault("mini", "apk_package", ""))) {
          ((ReporterImpl) (UpgradeManager.getDownloader()))
              .reportV2Normal("mini_exit_confirm_open_local", null);
          tips = CGApp.getResources().getString(R.string.gaming_download_open_local_game_prompt);
          message = CGApp.getResources().getString(R.string.common_ok);
          cancel = CGApp.getResources().getString(R.string.common_cancel);
          sureListener = v -> {
            ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_exit_confirm_open_local_1", null);
            downloadManager.launchApp(
                container.getContext(),
                MiniV1ConfigStore.INSTANCE.getStringOrDefault("mini", "apk_package", ""));
          };
          cancelListener = v -> {
            ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_exit_confirm_open_local_2", null);
            finishActivity(MobileMenuHandler.this);
          };
        }
      }
      Activity activity = ViewUtils.getViewActivity(container);
      if (activity == null) {
        return;
      }
      SimpleDialog dialog = new SimpleDialog(activity);
      dialog.titleText = title;
      dialog.messageText = tips;
      dialog.sureText = message;
      dialog.sureListener = sureListener;
      dialog.cancelText = cancel;
      dialog.cancelListener2 = cancelListener;
      dialog.create();
      dialog.show();
    }
  }

  /**
   * Acts only when the container's context is an Activity. finish is passed as the callback of the
   * session restart rather than called directly.
   */
  public static void finishActivity(MobileMenuHandler menuHandler) {
    if (menuHandler.container.getContext() instanceof Activity) {
      ToastUtils.getGamingSession(menuHandler.container.getContext())
          .restart(() -> ((Activity) menuHandler.container.getContext()).finish());
    }
  }

  /**
   * Shows the region and delay from RTC snapshots and hosts the account rows that
   * on(UserInfoResponse) fills. Its view fields are bound from outside.
   */
  public final class NetworkInfoPanel implements RtcReporter.SnapshotListener {

    public TextView regionText;
    public TextView delayText;
    public View toggleView;
    public View detailPanel;
    public View dividerView;
    public Button getTimeButton;
    public View vipRow;
    public View payRow;
    public View freeRow;
    public TextView vipLabel;
    public TextView vipInfoText;
    public TextView nameText;
    public TextView freeTimeText;
    public TextView payTimeText;
    public TextView statusText;
    public TextView avatarText;
    public boolean expanded = false;

    /* ===== 设置面板控制 ===== */
    @Override
    public final void onSnapshot(RtcReporter.RtcSnapshot event) {
      // A snapshot is dropped unless both texts are laid out or attached, the menu is visible and
      // the container is attached.
      boolean menuShown = regionText != null && delayText != null &&
          ViewCompat.isLaidOut(regionText) && delayText.isAttachedToWindow() &&
          (miniMenuView == null ? View.GONE : miniMenuView.getVisibility()) == View.VISIBLE && container.isAttachedToWindow();
      if (!menuShown) {
        return;
      }
      RuntimeRequest request = sessionManager.getRuntimeRequest();
      RtcReporter.StatsSnapshot info = (RtcReporter.StatsSnapshot) event;
      if (info == null) {
        throw null;
      }
      if (regionText != null && ViewCompat.isLaidOut(regionText)) {
        regionText.setText(request != null && !TextUtils.isEmpty(request.regionName)
            ? "服务器:" + request.regionName + " " : "");
      }
      sessionManager.getRuntimeRequest();
      if (delayText != null && ViewCompat.isLaidOut(delayText)) {
        // The prefix is three characters, so a span from index 3 colors only the number and "ms".
        // Below the first threshold there is no color, from the first threshold colorFor(1)
        // applies and from the second colorFor(2). With thresholds (100, 200), a delay of 150
        // picks colorFor(1). The stored value must be an Integer.
        if (info.values.containsKey("delay")) {
          int delay = (Integer) info.values.get("delay");
          String delayStr = "延时:" + delay + "ms";
          int length = delayStr.length();
          SpannableStringBuilder builder = new SpannableStringBuilder(delayStr);
          info.initThresholds(delayText);
          if (delay >= info.thresholds.first) {
            builder.setSpan(new ForegroundColorSpan(info.colorFor(delay >= info.thresholds.second ? 2 : 1)),
                3, length, 33);
          }
          delayText.setText(builder, TextView.BufferType.SPANNABLE);
        } else {
          delayText.setText("");
        }
      }
    }

    /* ====== Button onClick ===== */
    /**
     * 关闭设置面板
     *
     * @param v the v
     */
    public void onCloseClick(View v) {
      // Selecting the toggle shows the detail panel through setToggleSelected.
      setToggleSelected(true);
    }

    public void onBackClick(View v) {
      // Hides the menu first, then opens the exit dialog over the game.
      setMenuVisible(View.GONE);
      MobileMenuHandler.this.downloadHandler.showExitDialog();
    }

    /**
     * 点击特权跳转到充值页面
     *
     * @param v the v
     */
    public void onGetTimeClick(View v) {
      ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_menu_get_time", null);
      // After the recharge dialog's callback runs, it posts a user info sync with
      // on(UserInfoResponse) as the handler, so the time rows refresh.
      Activity activity = ViewUtils.getViewActivity(container);
      if (activity != null) {
        PayService payService = ServiceRegistry.getService(PayService.class);
        payService.showRechargeDialog(activity, null, () -> {
          ((DefaultEventBus) EventBuses.globalBus).post(
              new PaymentBallHandler.UserInfoSyncEvent(MobileMenuHandler.this::on));
        }, null);
      }
    }

    public static void onFaqClick(View v, View v2) {
      FaqActivity.start(v.getContext());
    }

    /**
     * Does nothing until both views are bound. A selected TextView gets bold text and a dpToPx(2)
     * shadow, and an unselected one gets normal text and a zero-radius shadow. A toggle that is
     * not a TextView only changes its selected state. The detail panel follows the selected value.
     */
    public void setToggleSelected(boolean selected) {
      if (toggleView == null || detailPanel == null) {
        return;
      }
      toggleView.setSelected(selected);
      if (toggleView instanceof TextView && toggleView.isSelected()) {
        ((TextView) toggleView).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        ((TextView) toggleView).setShadowLayer(ToastUtils.dpToPx(2), 0, 0, Color.parseColor("#422e24"));
      } else if (toggleView instanceof TextView && !toggleView.isSelected()) {
        ((TextView) toggleView).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ((TextView) toggleView).setShadowLayer(0, 0, 0, Color.parseColor("#422e24"));
      }
      detailPanel.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
  }

  @Subscribe("mobile_resolution")
  public final void on(ResolutionEvent event) {
    if (qualityView != null) {
      throw null;
    }
  }

  @Subscribe("on_back_press")
  public void on(BackPressEvent event) {
    // A back press opens the exit dialog without hiding the menu first, unlike onBackClick.
    downloadHandler.showExitDialog();
  }

  @Subscribe("on_load_html")
  public void on(LoadHtmlEvent event) {
    throw null;
  }

  @Subscribe("on_push_message")
  public void on(ResponsePlayingPopupTime popupTime) {
    // Invalid popups are ignored. The query adds uid, platform "2" and the current milliseconds as
    // t, so every load has a distinct URL. Any exception from parsing or loading is logged, and
    // the menu carries on.
    if (popupTime.isInValidData()) {
      return;
    }
    if (webView == null) {
      webView = new NWebView(container.getContext(), null);
      webView.get().init();
      container.addView(webView);
    }
    try {
      Uri.Builder builder = Uri.parse(popupTime.url).buildUpon();
      builder.appendQueryParameter("uid", ServiceRegistry.getService(AccountService.class).getUserId());
      builder.appendQueryParameter("platform", "2");
      builder.appendQueryParameter("t", String.valueOf(System.currentTimeMillis()));
      webView.get().loadPage(builder.toString());
      webView.bringToFront();
    } catch (Exception e) {
      XLogFileUtil.logThrowable(e);
    }
  }

  @Subscribe("on_trial_remain")
  public final void on(TrialGameRemainResp trialInfo) {
    // Nothing to update for the trial remain info.
  }

  @Subscribe("on_ball_tap")
  public final void on(BallView.BallVisibilityEvent event) {
    // When the ball asks to show the menu and the configured package is installed, status 6 is set
    // first. It then shows the menu, requests trial-remain and user-info updates handled by this
    // class, hides the ball and reports the event. Otherwise the menu hides.
    if (event.visible) {
      if (downloadHandler.downloadManager.isAppInstalled(
              container.getContext(),
              MiniV1ConfigStore.INSTANCE.getStringOrDefault("mini", "apk_package", ""))
         ) {
        if (downloadHandler.actionButton != null) {
          downloadHandler.actionButton.setVisibility(View.GONE);
        }
        downloadHandler.updateDownloadStatus((byte) 6);
      }
      setMenuVisible(View.VISIBLE);
      ((DefaultEventBus) EventBuses.globalBus).post(new PaymentBallHandler.TrialRemainEvent(this::on));
      ((DefaultEventBus) EventBuses.globalBus).post(new PaymentBallHandler.UserInfoSyncEvent(this::on));
      floatingHandler.hideIfDetached();
      ((ReporterImpl) (UpgradeManager.getDownloader())).reportV2Normal("mini_run_ball", null);
    } else {
      setMenuVisible(View.GONE);
    }
  }

  @Subscribe(value = "on_user_info")
  public final void on(UserInfoResponse userInfo) {
    // Rendering needs all nine panel views. vipLabel is always hidden, the VIP row shows only for
    // VIP users and the pay row only when m_pay_time is above 0. The quality selection refreshes
    // when qualityView is set.
    if (infoPanel.vipRow != null && infoPanel.vipInfoText != null && infoPanel.freeTimeText != null
        && infoPanel.payRow != null && infoPanel.nameText != null && infoPanel.payTimeText != null
        && infoPanel.statusText != null && infoPanel.vipLabel != null && infoPanel.avatarText != null) {
      if (userInfo != null) {
        infoPanel.avatarText.setText(MiniConfig.INSTANCE.getVipTimeName());
        infoPanel.nameText.setText(MiniConfig.INSTANCE.getFreeTimeName());
        infoPanel.statusText.setText(MiniConfig.INSTANCE.getFeeTimeName());
        infoPanel.freeTimeText.setText(TimeFormatter.instance.formatDurationWithFormats(userInfo.free_time_left,
            R.array.time_count_format_array_eng));
        ViewUtils.setGone(infoPanel.vipLabel);

        isVip = userInfo.isVip();
        if (this.isVip) {
          infoPanel.vipInfoText.setText(userInfo.getMenuVipShortInfoMobile());
          ViewUtils.setVisible(infoPanel.vipRow);
        } else {
          ViewUtils.setGone(infoPanel.vipRow);
        }
        if (userInfo.m_pay_time > 0) {
          infoPanel.payTimeText.setText(TimeFormatter.instance.formatDurationWithFormats(
              userInfo.m_pay_time, R.array.time_count_format_array_eng));
          ViewUtils.setVisible(infoPanel.payRow);
        } else {
          ViewUtils.setGone(infoPanel.payRow);
        }
      }
      if (sessionManager.getRuntimeRequest() != null && userInfo != null && qualityView != null) {
        qualityView.updateQualitySelection(sessionManager.getRuntimeRequest().quality);
      }
    }
    MenuDownloadHandler runtimeManager = downloadHandler;
    // The delayed prompt is considered only when the office switch is on and the configured delay
    // is a positive number of seconds. It does not depend on whether the panel rendered.
    boolean office = MiniV1ConfigStore.INSTANCE.getBoolean("mini", "download_office_switch", false);
    int delay = MiniV1ConfigStore.INSTANCE.getInt("mini", "download_delay", 0);
    if (!office || delay <= 0) {
      return;
    }
    // It also needs playing info, a status other than 4 or 6, and the notice not yet shown.
    if (userInfo != null && userInfo.GamePlaying != null &&
        runtimeManager.downloadStatus != 4 &&
        runtimeManager.downloadStatus != 6 &&
        !ToastUtils.getCommonPrefs().getBoolean("tips_shown", false)) {
      UserInfoResponse.GamePlayingInfo info = userInfo.GamePlaying;
      // Seconds played are the server value plus the local elapsed time since localStartTime. With
      // a delay of 600, a server value of 400 and 50 s elapsed, delayTime is 150 and the post
      // waits 150000 ms. If the delay has already passed, nothing is scheduled.
      long playingTime = info.playingTime + (SystemClock.elapsedRealtime() - info.localStartTime) / 1000;
      long delayTime = delay - playingTime;
      XLogFileUtil.logInfo("MobileMenuHandler", "config delay:" + delay + " playingTime:" + playingTime + " delay:" + delayTime);
      if (delayTime <= 0) {
        return;
      }
      // Removing the earlier post first keeps at most one pending prompt when user info arrives
      // more than once.
      if (runtimeManager.pendingDownloadPrompt != null) {
        CGApp.getMainHandler().removeCallbacks(runtimeManager.pendingDownloadPrompt);
      }
      if (runtimeManager.pendingDownloadPrompt == null) {
        runtimeManager.pendingDownloadPrompt = () -> runtimeManager.onDelayedDownloadPrompt();
      }
      CGApp.getMainHandler().postDelayed(runtimeManager.pendingDownloadPrompt, delayTime * 1000);
    }
  }

  @Subscribe("on_socket_connected")
  public void on(SocketConnectedEvent event) {
    MobileMenuHandler.MenuDownloadHandler runtimeManager = MobileMenuHandler.this.downloadHandler;

    // A connected event clears both flags, which hides the fps row and leads to requestFps(false).
    // Otherwise the first run stores first_set_fps false and uses true. Later runs read high_fps
    // from the keyboard shortcut preferences, and fall back to false when there is no context.
    boolean uiSettingsLoaded = event.connected;
    boolean settingGet = true;
    if (uiSettingsLoaded) {
      settingGet = false;
      uiSettingsLoaded = false;
    } else {
      SharedPreferences prefs = UpgradeManager.getContext().getSharedPreferences("gaming_common", Context.MODE_PRIVATE);
      settingGet = prefs.getBoolean("first_set_fps", true);
      prefs.edit().putBoolean("first_set_fps", false).apply();
      if (settingGet) { //第一次构造,默认设置为高帧率
        settingGet = true;
      } else { //获取之前缓存的选项
        Context mContext = container.getContext();
        if(mContext != null) {
          SharedPreferences sharedPreferences = mContext.getSharedPreferences("mobile_gaming_keyboard_shortcut",Context.MODE_PRIVATE);
          settingGet = sharedPreferences.getBoolean("high_fps", false);
        } else {
          settingGet = false;
        }
      }
      uiSettingsLoaded = true;
    }
    // When the 30-fps flag is already known it is applied at once. Otherwise settings are fetched,
    // and applyGameSettings assigns the flag and applies the same rule in the callback.
    if (runtimeManager.highFpsEnabled != null) { //Already loaded
      runtimeManager.updateDownloadRowVisibility(uiSettingsLoaded && !runtimeManager.highFpsEnabled);
      if (settingGet && !runtimeManager.highFpsEnabled) { //获取之前缓存的选项,并同步给后端
        runtimeManager.requestFps(true);
      } else {
        runtimeManager.requestFps(false);
      }
    } else {
      // Load first
      final boolean finalSettingGet = settingGet;
      final boolean finalUiSettingsLoaded1 = uiSettingsLoaded;
      sessionManager.getSettings().fetchSettings(sessionManager, commonSettingResponse -> {
        runtimeManager.applyGameSettings(finalUiSettingsLoaded1, finalSettingGet, commonSettingResponse);
      });
    }
  }
}
