/*
 * Applies the same 500 ms click throttle but forwards to another OnClickListener. It uses the same
 * tag id as ThrottledClickHandler, so both kinds set on one view share one window.
 */
package app.utils;

import android.os.SystemClock;
import android.view.View;

import com.netease.android.cloudgame.tools.R;

public final class ThrottledClickListener implements View.OnClickListener {
   public final View.OnClickListener delegate;
   public final View view;

   @Override
   public final void onClick(View it) {
      Object lastClickedTime = view.getTag(R.id.last_click_view_time_id);
      long currentTime = SystemClock.elapsedRealtime();
      // A dropped click is not recorded, so the window still counts from the last accepted click.
      if (lastClickedTime == null || currentTime - (Long)lastClickedTime >= (long)500) {
         view.setTag(R.id.last_click_view_time_id, currentTime);
         this.delegate.onClick(it);
      }

   }

   public ThrottledClickListener(View view, View.OnClickListener delegate) {
      this.view = view;
      this.delegate = delegate;
   }
}
