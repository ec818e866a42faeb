/*
 * Fragment counterpart of the activity hang-up quit request: it POSTs operate_type 2 and the game
 * code to end a game's hang-up state. MobileGameFragment sends it when a session holds a runtime
 * request. Success may show a toast with the last hang-up length, and failure shows an urgent
 * dialog whose confirm button finishes the fragment's host activity.
 */
package gaming.session;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.MobileHangUpQuitResp;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.ball.QuitDialogController;
import app.xlog.XLogFileUtil;

import common.util.ToastUtils;

public class FragmentHangUpQuitRequest extends SimpleHttp.PostRequest<MobileHangUpQuitResp> {
    public final String gameCode;
    public final MobileGameFragment fragment;

    public FragmentHangUpQuitRequest(MobileGameFragment fragment, String url, String gameCode) {
        super(url);
        this.fragment = fragment;
        this.gameCode = gameCode;
        params.put("operate_type", 2);
        params.put("game_code", this.gameCode);

        resultCallback = (resp) -> {
            XLogFileUtil.logInfo("MobileFragment", "quitMobileHangUp success, getLastHangUpTime = " + resp.getLastHangUpTime() + ", resp.isLastRead = " + resp.isLastRead());
            if (!resp.isLastRead()) {
                // The value is divided by 60 and rounded up, so 90 gives 1.5 and then 2, while 0
                // or a value down to -59 gives 0 and no toast.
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
        // The listener keeps this request and, when clicked, reaches the host activity through the
        // fragment field.
        dialog.setSureAction(R.string.gaming_hang_up_cancel_failed_confirm, new FinishFragmentClickListener(this));
        dialog.urgent = true;
        dialog.show();
        XLogFileUtil.logError("MobileFragment", "quitMobileHangUp failed, code = " + code + ", msg = " + msg);
    }
}
