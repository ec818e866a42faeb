/*
 * Passes the announcement dialog's dismiss result to the user info view and hides the announcement
 * red dot when no checked announcement is still unread.
 */
package announcement;

import com.netease.android.cloudgame.mini.UserInfoView;

import app.cloud.game.base.mini.databinding.MiniUserInfoBinding;

public final class UserInfoDismissListener implements AnnouncementDialogFragment.AllReadListener {
    public final UserInfoView userInfoView;

    public UserInfoDismissListener(UserInfoView userInfoView, boolean unused) {
        this.userInfoView = userInfoView;
    }

    @Override
    public void onResult(boolean isEmpty) {
        MiniUserInfoBinding binding = userInfoView.binding;
        if (binding != null && binding.miniAnnoRed != null) {
            // isEmpty true hides the dot (8, GONE) and false shows it (0, VISIBLE); nothing
            // happens if the binding or the dot view is null.
            binding.miniAnnoRed.setVisibility(isEmpty ? 8 : 0);
        }
    }
}
