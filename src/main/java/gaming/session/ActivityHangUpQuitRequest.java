/*
 * Asks the server to end a game's hang-up state for a MobileActivity by sending a POST to the
 * given URL with operate_type 2 and the game code. On success it may show a toast with the last
 * hang-up length. On failure it shows an urgent dialog whose confirm button finishes the activity.
 */
package gaming.session;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.gaming.MobileActivity;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.MobileHangUpQuitResp;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.ball.QuitDialogController;
import app.xlog.XLogFileUtil;

import common.util.ToastUtils;

public class ActivityHangUpQuitRequest extends SimpleHttp.PostRequest<MobileHangUpQuitResp> {
    public final String gameCode;
    public final MobileActivity activity;

    public ActivityHangUpQuitRequest(MobileActivity activity, String url, String gameCode) {
        super(url);
        this.activity = activity;
        this.gameCode = gameCode;
        params.put("operate_type", 2);
        params.put("game_code", this.gameCode);

        resultCallback = (resp) -> {
            XLogFileUtil.logInfo("MobileActivity", "quitMobileHangUp success, getLastHangUpTime = " + resp.getLastHangUpTime() + ", resp.isLastRead = " + resp.isLastRead());
            // The toast is considered only when the response says the last hang-up has not been
            // read.
            if (!resp.isLastRead()) {
                // The value is divided by 60 and rounded up: 61 gives 1.017 and then 2, and 60
                // gives 1. Anything from -59 to 0 gives 0, which the check below suppresses.
                int lastHangUpTime = (int) Math.ceil(resp.getLastHangUpTime() / 60.0f);
                if (lastHangUpTime > 0) {
                    ToastUtils.showToast(CGApp.getResources().getString(R.string.gaming_hang_up_last_hang_up_time, lastHangUpTime));
                }
            }
        };
        failureCallback = this::onQuitFailed;
    }

    public void onQuitFailed(int code, String msg) {
        QuitDialogController.QuitParams dialog = new QuitDialogController.QuitParams(R.string.gaming_hang_up_cancel_failed);
        // The listener keeps this request and, when clicked, reaches the activity through its
        // activity field.
        dialog.setSureAction(R.string.gaming_hang_up_cancel_failed_confirm, new FinishActivityClickListener(this));
        dialog.urgent = true;
        dialog.show();
        XLogFileUtil.logError("MobileActivity", "quitMobileHangUp failed, code = " + code + ", msg = " + msg);
    }
}
