/*
 * Forwards a click to UserInfoView.showPopupDialog for the view it was built with, always passing
 * false; the clicked view is ignored.
 */
package announcement;

import android.view.View;

import com.netease.android.cloudgame.mini.UserInfoView;

public final class UserInfoClickListener implements View.OnClickListener {
    public final UserInfoView userInfoView;

    @Override
    public final void onClick(View view) {
        UserInfoView.showPopupDialog(userInfoView, false);
    }

    public UserInfoClickListener(UserInfoView userInfoView) {
        this.userInfoView = userInfoView;
    }
}
