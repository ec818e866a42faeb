/*
 * Full-screen upgrade prompt that takes the user from an offer screen, through download progress,
 * to an install or retry screen. onCreate reads an UpgradeResponse from the launching intent and
 * finishes at once if there is none. Otherwise it starts WorkService with the response, wires
 * every button to the shared UpgradeManager controller and shows the offer layout. The activity
 * adds itself to the controller's listeners, so the download callbacks below come in here and are
 * turned into setState calls that choose which layouts, buttons and tip text are visible. It
 * removes itself in onDestroy.
 */
package com.netease.android.zennorio.enhance.upgrade;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.android.zennorio.enhance.R;

import app.update.ui.FocusAnimator;
import app.update.ui.UpgradeClickListener;
import app.update.ui.UpgradeManager;
import app.utils.ProcessUtils;
import app.xlog.XLogFileUtil;

import androidx.fragment.app.FragmentActivity;

public class UpgradeActivity extends FragmentActivity implements UpgradeManager.UpgradeObserver {

  public View layoutDisplay;
  public View layoutDownloading;
  public View layoutFinish;
  public Button pauseButton;
  public Button resumeButton;
  public Button retryButton;
  public ImageView downloadingImage;
  public View downloadErrorView;
  public ProgressBar progressBar;
  public TextView progressTips;

  // 0 初始态 1 展示态 2 下载中 3 暂停 4 完成 5 下载失败异常失败
  public int state = 0;
  /**
   * Set once in onCreate from the intent extra. A null value makes onCreate and both restore
   * callbacks close the screen.
   */
  public UpgradeResponse upgradeResponse;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.enhance_upgrade_layout);
    UpgradeResponse data = null;
    if (getIntent() != null) {

      Object serial = null;
      // Any exception while reading the extra is logged and handled like a missing extra.
      try {
        serial = getIntent().getSerializableExtra("upgrade_data");
      } catch (Exception e) {
        XLogFileUtil.logThrowable(e);
      }
      // The instanceof check also rejects null or an object of another type, which leaves data
      // null.
      if (serial instanceof UpgradeResponse) {
        data = (UpgradeResponse) serial;
      }
    }
    upgradeResponse = data;
    if (upgradeResponse == null) {
      finish();
    } else {
      // WorkService gets the same response so it can build its notification and later restart the
      // download from its notification tap.
      WorkService.start(this, upgradeResponse);
      layoutDisplay = findViewById(R.id.enhance_upgrade_layout_display);
      layoutDownloading = findViewById(R.id.enhance_upgrade_layout_downloading);
      layoutFinish = findViewById(R.id.enhance_upgrade_layout_finish);

      pauseButton = findViewById(R.id.enhance_upgrade_operate_pause);
      pauseButton.setOnClickListener(v -> {
        ((UpgradeManager.UpgradeController) UpgradeManager.controller).pauseDownload();
      });
      FocusAnimator.attachFocusAnimation(pauseButton);
      resumeButton = findViewById(R.id.enhance_upgrade_operate_resume);
      resumeButton.setOnClickListener(v -> {
        ((UpgradeManager.UpgradeController) UpgradeManager.controller).prepareDownload(upgradeResponse, false);
      });
      FocusAnimator.attachFocusAnimation(resumeButton);
      retryButton = findViewById(R.id.enhance_upgrade_operate_retry);
      FocusAnimator.attachFocusAnimation(retryButton);
      // setState shows the retry button only in state 5, so this passes true when it is pressed
      // from the error screen. The finish-screen retry below always passes true, and start and
      // resume pass false.
      retryButton.setOnClickListener(v -> {
        ((UpgradeManager.UpgradeController) UpgradeManager.controller).prepareDownload(upgradeResponse, 5 == state);
      });
      downloadingImage = findViewById(R.id.enhance_upgrade_img_downloading);
      progressBar = findViewById(R.id.enhance_upgrade_progress_bar);
      downloadErrorView = findViewById(R.id.enhance_upgrade_downloading_error);
      progressTips = findViewById(R.id.enhance_upgrade_progress_tips);

      if (!TextUtils.isEmpty(upgradeResponse.tips)) {
        TextView titleText = (TextView) findViewById(R.id.enhance_upgrade_title);
        titleText.setText(upgradeResponse.tips);
        titleText.setMovementMethod(new ScrollingMovementMethod());
      }
      TextView descriptionText = findViewById(R.id.enhance_upgrade_description);
      // The format string gets size divided by 1024 * 1024.0 as a double, e.g. 52428800 becomes
      // 50.0.
      descriptionText.setText(
          String.format(getString(R.string.enhance_upgrade_tips_size), upgradeResponse.size / (1024 * 1024.0)));
      Button mStartButton = findViewById(R.id.enhance_upgrade_start);
      // The start button takes focus first so the first key press acts on it.
      mStartButton.requestFocus();
      mStartButton.setFocusable(true);
      mStartButton.setOnFocusChangeListener(new FocusAnimator.FocusListener());
      mStartButton.setOnClickListener(v -> ((UpgradeManager.UpgradeController) UpgradeManager.controller).prepareDownload(upgradeResponse, false));

      Button mQuitButton = findViewById(R.id.enhance_upgrade_quit);
      // With forceUpdate set, the button ends the whole process instead of dismissing, so the
      // running app cannot continue past this screen. Otherwise the version is saved through the
      // controller and only this activity closes.
      mQuitButton.setText(upgradeResponse.forceUpdate ? R.string.enhance_upgrade_quit : R.string.enhance_upgrade_ignore);
      mQuitButton.setFocusable(true);
      mQuitButton.setOnFocusChangeListener(new FocusAnimator.FocusListener());
      mQuitButton.setOnClickListener(v -> {
        if (upgradeResponse.forceUpdate) {
          ProcessUtils.killCurrentProcess();
        } else {
          ((UpgradeManager.UpgradeController) UpgradeManager.controller).saveVersion(upgradeResponse);
          finish();
        }
      });

      Button mDoneRetryButton = findViewById(R.id.enhance_upgrade_done_retry);
      FocusAnimator.attachFocusAnimation(mDoneRetryButton);
      mDoneRetryButton.setOnClickListener(v -> ((UpgradeManager.UpgradeController) UpgradeManager.controller).prepareDownload(upgradeResponse, true));

      Button mDoneInstallButton = findViewById(R.id.enhance_upgrade_done_install);
      FocusAnimator.attachFocusAnimation(mDoneInstallButton);
      mDoneInstallButton.setOnClickListener(new UpgradeClickListener(this));
      // Going from 0 to 1 through setState shows the offer layout and hides the downloading and
      // finish layouts.
      setState(1, null);
    }
    ((UpgradeManager.UpgradeController) UpgradeManager.controller).listeners.add(this);
  }

  @Override
  public void onDestroy() {
    ((UpgradeManager.UpgradeController) UpgradeManager.controller).listeners.remove(this);
    super.onDestroy();
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an Application context
   * rather than from an Activity.
   */
  public static void start(Application app, UpgradeResponse upgradeResponse) {
    Intent intent = new Intent(app, UpgradeActivity.class);
    intent.putExtra("upgrade_data", upgradeResponse);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    app.startActivity(intent);
  }

  /**
   * Back is swallowed, so the screen can only be left through its buttons.
   */
  @Override
  public void onBackPressed() {
  }

  @Override
  public void onError(final int error, final String message) {
    setState(5, message);
  }

  @Override
  public void onSuccess() {
    setState(4, null);
  }

  @Override
  public void onProgress(final long downloadSize, final long totalSize) {
    // The percentage is computed in long arithmetic and clamped to 0..100, e.g. 31457280 of
    // 125829120 bytes gives 25.
    final long progressVal = Math.max(0, Math.min(100, (downloadSize * 100) / totalSize));
    String sizeTips = String.format(getString(R.string.enhance_upgrade_progress),
                    downloadSize / (1024 * 1024.0),
                    totalSize / (1024 * 1024.0));
    // setState(2) runs before the text is set. On the first progress call it writes the default
    // tip, which the size text then replaces. Later calls return early from setState and keep the
    // size text.
    setState(2, null);
    progressBar.setProgress((int) progressVal);
    progressTips.setText(sizeTips);
  }

  @Override
  public void onCancelled() {
    setState(2, null);
  }

  @Override
  public void onPaused() {
      setState(3, null);
  }

  @Override
  public void onDownloadStart(UpgradeResponse upgradeResponse) {
    setState(2, null);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    // Restore errors from the framework are logged and swallowed. A restore without a response
    // closes the screen unless it is already finishing.
    try {
      super.onRestoreInstanceState(savedInstanceState);
    } catch (Exception e) {
      XLogFileUtil.logThrowable(e);
    }
    if (upgradeResponse == null && !isFinishing()) {
      finish();
    }
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
    try {
      super.onRestoreInstanceState(savedInstanceState, persistentState);
    } catch (Exception e) {
      XLogFileUtil.logThrowable(e);
    }
    if (upgradeResponse == null && !isFinishing()) {
      finish();
    }
  }

  /**
   * Applies the target state only when it differs from the current one, so repeated callbacks with
   * the same state leave the views and tip text untouched. It uses the views found in onCreate.
   * States 2, 3 and 5 share the downloading layout. State 5 swaps the image for the error view,
   * shows retry and turns the tip red.
   */
  public final void setState(final int targetState, final String message) {
    if (state == targetState) {
      return;
    }
    state = targetState;

    layoutDisplay.setVisibility(1 == state ? View.VISIBLE : View.GONE);
    layoutDownloading.setVisibility(2 == state || 3 == state || 5 == state ? View.VISIBLE : View.GONE);
    layoutFinish.setVisibility(4 == state ? View.VISIBLE : View.GONE);

    resumeButton.setVisibility(3 == state ? View.VISIBLE : View.GONE);
    pauseButton.setVisibility(2 == state ? View.VISIBLE : View.GONE);

    retryButton.setVisibility(5 == state ? View.VISIBLE : View.GONE);
    downloadErrorView.setVisibility(5 == state ? View.VISIBLE : View.GONE);
    downloadingImage.setVisibility(5 == state ? View.GONE : View.VISIBLE);

    progressTips.setTextColor(getResources().getColor(5 == state ?
            R.color.enhance_upgrade_text_color_red :
            R.color.enhance_global_brand));

    if (2 == state) {
      progressTips.setText(R.string.enhance_upgrade_progress_default);
    }

    if (3 == state) {
      progressTips.setText(R.string.enhance_upgrade_err_user_pause);
    }

    if (4 == state) {
      progressTips.setText(R.string.enhance_upgrade_download_success);
    }

    // The message from onError is put into the error format string. A null message is formatted as
    // the text null.
    if (5 == state) {
      progressTips.setText(
              String.format(getString(R.string.enhance_upgrade_download_error), message));
    }

  }
}
