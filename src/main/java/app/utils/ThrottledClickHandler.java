/*
 * Click listener that runs a Kotlin function at most once per 500 ms for a view, storing the last
 * accepted click time in the view's tag under last_click_view_time_id.
 */
package app.utils;

import android.os.SystemClock;
import android.view.View;

import com.netease.android.cloudgame.tools.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ThrottledClickHandler implements View.OnClickListener {
   public final Function1 action;
   public final View view;

   @Override
   public final void onClick(View it) {
      Object object = this.view.getTag(R.id.last_click_view_time_id);
      long time = SystemClock.elapsedRealtime();
      // Uses elapsedRealtime, so wall-clock changes don't matter. With clicks at 1000 and 1300 ms
      // the function runs once; a click at 1500 ms runs it again.
      if (object == null || time - (Long)object >= (long)500) {
         this.view.setTag(R.id.last_click_view_time_id, time);
         Function1 action = this.action;
         Intrinsics.checkNotNullExpressionValue(it, "it");
         action.invoke(it);
      }

   }

   public ThrottledClickHandler(View view, Function1 action) {
      this.view = view;
      this.action = action;
   }
}
