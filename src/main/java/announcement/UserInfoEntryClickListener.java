/*
 * One shared click handler that starts the user info center screen from the clicked view's own
 * activity context.
 */
package announcement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.android.zennorio.mini.userinfo.UserInfoCenterActivity;

public final class UserInfoEntryClickListener implements View.OnClickListener {
  /**
   * The listener keeps no state, so this single instance can be attached to any number of views.
   */
  public static final UserInfoEntryClickListener INSTANCE = new UserInfoEntryClickListener();
  @Override
  public final void onClick(View it) {
    Context context = it.getContext();
    // Only an AppCompatActivity context starts the screen; any other context leaves the click
    // ignored.
    Activity activity = context instanceof androidx.appcompat.app.AppCompatActivity ? (androidx.appcompat.app.AppCompatActivity) context : null;
    if (activity != null) {
      activity.startActivity(new Intent(activity, UserInfoCenterActivity.class));
    }
  }
}
