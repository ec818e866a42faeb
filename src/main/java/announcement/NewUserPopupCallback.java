/*
 * Decides, from a boolean result and a mini config switch, whether the user info view enters its
 * in-game state. If it does, the code restarts the auto-recover timer and starts login.
 */
package announcement;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.cloudgame.mini.UserInfoView;

import app.gaming.session.MiniV1ConfigStore;
import app.ui.contract.BooleanCallback;

public final class NewUserPopupCallback implements BooleanCallback {

    public final UserInfoView userInfoView;

    public NewUserPopupCallback(UserInfoView userInfoView) {
        this.userInfoView = userInfoView;
    }

    @Override
    public void onResult(Boolean result) {
        boolean showPopup = false;

        // Only an explicit TRUE counts, so null and false leave showPopup false; the config switch
        // defaults to false when absent.
        if (Boolean.TRUE.equals(result)) {
            MiniV1ConfigStore storeV1 = MiniV1ConfigStore.INSTANCE;
            if (storeV1.getBoolean("mini", "new_user_personal_center_popup_limit_switch", false)) {
                showPopup = true;
            }
        }

        UserInfoView userView = userInfoView;
        // Written on every result, so a negative result also turns inGaming off.
        userView.inGaming = showPopup;

        if (showPopup) {
            // Any pending recover task is removed from the main handler before the next one is
            // posted.
            Runnable autoRecoverTask = userView.autoRecoverTask;
            if (autoRecoverTask != null) {
                CGApp app = CGApp.INSTANCE;
                CGApp.getMainHandler().removeCallbacks(autoRecoverTask);
            }

            CGApp app2 = CGApp.INSTANCE;
            Runnable recoverRunnable = userInfoView.getAutoRecoverRunnable();
            // Posts the recover runnable to run after 15000 ms (15 seconds) on the main handler,
            // then starts login.
            CGApp.getMainHandler().postDelayed(recoverRunnable, 15000L);
            userInfoView.startLogin();
        }
    }
}
