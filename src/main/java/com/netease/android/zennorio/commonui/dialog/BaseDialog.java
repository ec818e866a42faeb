/*
 * Dialog tied to a host Activity that is also its own LifecycleOwner. The constructor registers
 * the dialog itself as the framework's dismiss and cancel listener, while the final setters only
 * store caller listeners, which onDismiss and onCancel then log and forward. onCreate starts the
 * lifecycle in RESUMED and onDismiss moves it to DESTROYED. The dismissed flag, set in dismiss and
 * cleared in show, lets onDetachedFromWindow dismiss a dialog whose window went away by another
 * path.
 */
package com.netease.android.zennorio.commonui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.xlog.XLogFileUtil;

public class BaseDialog extends Dialog
    implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, LifecycleOwner,
    View.OnLayoutChangeListener {

  public final String TAG = "BaseDialog";

  public enum WindowMode {
    WRAP, FULL_WIDTH, FULL_HEIGHT, FULL_SCREEN
  }

  public Activity activity;
  public LifecycleRegistry lifecycleRegistry;
  public boolean dismissed;
  public OnDismissListener dismissListener;
  public OnCancelListener cancelListener;
  public OnShowListener showListener;


  public BaseDialog(final Activity context, int themeResId) {
    super(context, themeResId);
    activity = context;
    super.setOnDismissListener(this);
    super.setOnCancelListener(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    XLogFileUtil.logInfo(TAG, this + ", onCreate");

    // Created here, not in the constructor, so getLifecycle returns null until onCreate has run;
    // it goes straight to RESUMED with no steps in between.
    lifecycleRegistry = new LifecycleRegistry(this);
    lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);

    // 与 Activity 的系统 UI 可见性保持一致
    Window window = getWindow();
    if (window != null) {
      View decorView = window.getDecorView();
      if (decorView != null) {
        decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
      }
    }

    // Must go through super, since setOnShowListener only stores showListener; the wrapper runs
    // that listener first, then watches the next layout if the decor view still has zero width or
    // height.
    super.setOnShowListener(new OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        if (showListener != null) {
          showListener.onShow(dialog);
        }
        Window window = getWindow();
        if (window == null) {
          return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
          return;
        }
        if (decorView.getWidth() != 0 && decorView.getHeight() != 0) {
          return;
        }
        XLogFileUtil.logWarn(TAG, "onShow, width " + decorView.getWidth() + ", height " + decorView.getHeight());
        decorView.addOnLayoutChangeListener(BaseDialog.this);
      }
    });
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    XLogFileUtil.logInfo(TAG, this + ", onDismiss");
    if (dismissListener != null) {
      dismissListener.onDismiss(dialog);
    }
    lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
  }

  @Override
  public final void setOnDismissListener(OnDismissListener listener) {
    dismissListener = listener;
  }

  @Override
  public final void setOnShowListener(OnShowListener listener) {
    showListener = listener;
  }

  @Override
  public void dismiss() {
    // Set before super.dismiss so onDetachedFromWindow, if it runs during the dismissal, does not
    // dismiss again.
    dismissed = true;
    super.dismiss();
  }

  @Override
  public Lifecycle getLifecycle() {
    return lifecycleRegistry;
  }

  @Override
  public final void setOnCancelListener(OnCancelListener listener) {
    cancelListener = listener;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    XLogFileUtil.logInfo(TAG, this + ", onCancel");
    if (cancelListener != null) {
      cancelListener.onCancel(dialog);
    }
  }

  @Override
  public void show() {
    // A finishing or destroyed activity cannot take a new window, so the call becomes a dismiss
    // and nothing is shown.
    if (activity.isFinishing() || activity.isDestroyed()) {
      dismiss();
      return;
    }
    dismissed = false;
    super.show();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    XLogFileUtil.logInfo(TAG, this + ", onDetachedFromWindow, dismissed " + dismissed);
    if (!dismissed) {
      dismiss();
    }
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom,
      int oldLeft, int oldTop, int oldRight, int oldBottom) {
    int width = right - left;
    int height = bottom - top;

    XLogFileUtil.logInfo(TAG, "decorView, onLayoutChange, width " + width + ", height " + height);
    Window window = getWindow();
    if (window == null) {
      return;
    }
    View decorView = window.getDecorView();
    if (decorView == null) {
      return;
    }
    // Removed on the first layout change, so the listener fires once per show; a zero-sized result
    // gets one more layout request.
    decorView.removeOnLayoutChangeListener(this);
    if (width == 0 || height == 0) {
      decorView.requestLayout();
    }
  }

}
