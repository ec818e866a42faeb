package announcement;

import com.netease.android.cloudgame.mini.UserInfoView;

import app.mini.upgrade.layout.TopToastBinding;

/**
 * Shows the bottom divider only while some loaded announcement is unread.
 */
public final class UserInfoDismissListener implements AnnouncementDialogFragment.AllReadListener {
    public final UserInfoView userInfoView;

    public UserInfoDismissListener(UserInfoView userInfoView, boolean unused) {
        this.userInfoView = userInfoView;
    }

    @Override
    public void onResult(boolean isEmpty) {
        TopToastBinding binding = userInfoView.binding;
        if (binding != null && binding.bottomDivider != null) {
            // 8 hides it when all are read, 0 shows it otherwise.
            binding.bottomDivider.setVisibility(isEmpty ? 8 : 0);
        }
    }
}
