/*
 * Uses the fetched free-time configuration to show at most one reward toast in the user info view,
 * then clears the flags that asked for it. A pending first-login popup with a positive new-user
 * reward wins: it also clears newLoginDay, which suppresses the daily toast. Otherwise, on a new
 * login day, the daily toast shows when its reward is below the daily limit. Either toast ends
 * with the response's free time left, formatted using the time count formats.
 */
package announcement;

import com.netease.android.cloudgame.mini.MiniTopToastView;
import com.netease.android.cloudgame.mini.UserInfoView;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;
import com.netease.android.cloudgame.tools.R;

import app.cloud.game.base.mini.databinding.MiniUserInfoBinding;
import app.webrtc.camera.ViewUtils;
import app.game.info.FreeTimeConfig;
import app.utils.TimeFormatter;

public final class FreeTimeToastCallback<T> implements SimpleHttp.ResultCallback2 {

    public final UserInfoView userInfoView;
    public final UserInfoResponse response;

    public FreeTimeToastCallback(UserInfoView userInfoView, UserInfoResponse response) {
        this.userInfoView = userInfoView;
        this.response = response;
    }

    @Override // com.netease.android.zennorio.network.SimpleHttp.ResultCallback2
    public void onResult(Object config) {
        FreeTimeConfig freeTimeConfig = (FreeTimeConfig) config;
        // Only checked while a first-login popup is pending; the flag is cleared whether or not a
        // toast is shown.
        if (userInfoView.showFirstLoginPopup) {

            int newUserFreeTime = ViewUtils.orZero(freeTimeConfig.newUserFreeTime);
            // A reward of zero shows nothing and leaves newLoginDay untouched, so the daily toast
            // can still follow.
            if (newUserFreeTime > 0) {
                MiniUserInfoBinding binding = userInfoView.binding;
                // A missing binding or toast view skips the text, but the flags are still cleared.
                if (binding != null) {
                    MiniTopToastView toastView = binding.miniTopToastView;
                    if (toastView != null) {
                        String duration = TimeFormatter.instance.formatDurationWithFormats(
                                response.free_time_left,
                                R.array.time_count_format_array
                        );
                        toastView.showText(new StringBuilder().append("新用户奖励时长奖励到账，当前免费时长：").append(duration).toString());
                    }
                }
                // Clearing newLoginDay here keeps the daily block below from showing a second
                // toast.
                userInfoView.newLoginDay = false;
            }
            userInfoView.showFirstLoginPopup = false;
        }

        if (userInfoView.newLoginDay) {
            int dailyLoginFreeTime = ViewUtils.orZero(freeTimeConfig.dailyLoginFreeTime);
            int dailyFreeTimeLimit = ViewUtils.orZero(freeTimeConfig.dailyFreeTimeLimit);

            // Both values must be positive, and the daily reward must be strictly below the limit.
            // A reward of 30 with a limit of 60 shows the toast; 60 with a limit of 60 does not.
            if (dailyLoginFreeTime > 0 && dailyFreeTimeLimit > 0) {
                if (dailyLoginFreeTime < dailyFreeTimeLimit) {
                    MiniUserInfoBinding binding = userInfoView.binding;
                    if (binding != null) {
                        MiniTopToastView toastView = binding.miniTopToastView;
                        if (toastView != null) {
                            String duration = TimeFormatter.instance.formatDurationWithFormats(
                                    response.free_time_left,
                                    R.array.time_count_format_array
                            );
                            toastView.showText(new StringBuilder().append("登录奖励时长到账，当前免费时长：").append(duration).toString());
                        }
                    }
                }
            }
            // Cleared whether or not a toast was shown, so this block does not run again until
            // newLoginDay is set again.
            userInfoView.newLoginDay = false;
        }
    }
}
