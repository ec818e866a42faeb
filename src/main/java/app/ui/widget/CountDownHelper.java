/*
 * Runs a countdown on the handler of a given view, reporting each remaining count to a listener
 * and then a finish event. The tick runnable stops when the view is off-window; otherwise it hands
 * out the current count, decrements it and reposts itself after intervalMillis. Detaching the view
 * cancels queued ticks, drops the listener and unregisters the helper from the view.
 */
package app.ui.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.xlog.XLogFileUtil;

public final class CountDownHelper implements View.OnAttachStateChangeListener {

  public final String tag = "CountDownHelper";

  public int totalCount;

  public long intervalMillis = 1000;
  public CountDownListener listener;
  public final View view;
  public final Runnable tickRunnable;

  public final Handler getHandler() {
    return view.getHandler();
  }

  public CountDownHelper(View view) {
    this.view = view;
    remainingCount = totalCount;
    view.addOnAttachStateChangeListener(this);
    tickRunnable = new Runnable() {
      @Override
      public void run() {
        if (!CountDownHelper.this.view.isAttachedToWindow()) {
          return;
        }
        if (remainingCount > 0) {
          // The value before the decrement is reported, so with a listener set a count of 3 yields
          // ticks 3, 2, 1 and then onFinish on the fourth run.
          int tick = remainingCount;
          if (null != listener) {
            remainingCount--;
            listener.onTick(tick);
          }
          long intervalMillis = CountDownHelper.this.intervalMillis;
          Handler handler = getHandler();
          if (null != handler) {
            handler.sendMessageDelayed(Message.obtain(handler, tickRunnable), intervalMillis);
          }
        } else {
          if (null != listener) {
            listener.onFinish();
          }
        }
      }
    };

  }

  public int remainingCount;

  public interface CountDownListener {
    void onTick(int i);

    void onFinish();
  }

  @Override
  public void onViewAttachedToWindow(View view) {

  }

  @Override
  public void onViewDetachedFromWindow(View view) {
    XLogFileUtil.logInfo(tag, "onViewDetached " + view);
    Handler handler = getHandler();
    if (null != handler) {
      handler.removeCallbacks(tickRunnable);
    }
    listener = null;
    this.view.removeOnAttachStateChangeListener(this);
  }
}
