/*
 * Runs after a hang-up request succeeds: it logs the requested time, hides the handler's settings
 * panel, then either shows a hint dialog or tells the handler's listener the result. The choice
 * rests on a string flag in shared preferences. The dialog also needs an Activity reachable from
 * the handler's parent view; without one, the listener path is taken instead.
 */
package app.gaming.ball;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.commonui.dialog.BaseDialog;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.MobileHangUpResp;
import com.netease.android.zennorio.gaming.view.notify.MobileHangUpHandler;
import com.netease.android.zennorio.gaming.view.notify.MobileHangUpHandler$startHangUp$2$$special$$inlined$let$lambda$1;
import com.netease.android.zennorio.network.SimpleHttp;

import app.ui.dialog.CustomDialog;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

public final class HangUpSuccessCallback<T> implements SimpleHttp.ResultCallback2 {
    public final MobileHangUpHandler handler;
    /**
     * Read only by the success log line.
     */
    public final int timeSeconds;


    public HangUpSuccessCallback(MobileHangUpHandler handler, int timeSeconds) {
        this.handler = handler;
        this.timeSeconds = timeSeconds;
    }

    @Override
    public void onResult(Object obj) {
        MobileHangUpHandler.HangUpListener hangUpListener;

        XLogFileUtil.logInfo("MobileHangUpHandler", "startHangUp success, time = " + this.timeSeconds);
        RelativeLayout settingsRoot = this.handler.settingsBinding.root;
        // 8 is View.GONE, so the settings panel leaves the layout once hang-up starts.
        settingsRoot.setVisibility(8);

        SharedPreferences spf = CGApp.getApplication().getSharedPreferences("cg_independent_config",0);
        String hangUpAfter = spf.getString("mobile_hang_up_after", (String)null);
        // Missing or empty text gives null; otherwise Boolean.parseBoolean yields true only for
        // "true" in any letter case, so "TRUE" skips the dialog while "yes" shows it.
        Boolean hangUpAfterFlag = !TextUtils.isEmpty(hangUpAfter)?hangUpAfter != null?Boolean.parseBoolean(hangUpAfter):null:null;
        // An unset or false flag shows the hint dialog
        if (hangUpAfterFlag == null || !hangUpAfterFlag.booleanValue()) {
            Context context = this.handler.parent.getContext();
            Activity activity = ViewUtils.getActivity(context);
            if (activity != null) {
                final int layoutRes = R.layout.gaming_mobile_hang_up_after;
                final CustomDialog dialog = new CustomDialog(activity, com.netease.android.zennorio.commonui.R.style.AppTheme_DialogTheme);
                dialog.layoutRes = layoutRes;
                dialog.contentView = null;
                dialog.contentParams = null;
                dialog.cornerRadius = ViewUtils.dpToPx(4);
                dialog.windowMode = BaseDialog.WindowMode.WRAP;
                dialog.cancelable = true;
                dialog.background = null;
                dialog.create();
                View button = dialog.findViewById(R.id.gaming_hang_up_after_btn);
                ViewUtils.setOnClickFast(button, new MobileHangUpHandler$startHangUp$2$$special$$inlined$let$lambda$1(dialog, this));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // On the dialog path the listener is not called here; the button's click action
                // receives the dialog and this callback.
                return;
            }

            // Reached only when the context yields no Activity, so the listener still learns the
            // result without a dialog.
            hangUpListener = this.handler.listener;
            if (hangUpListener == null) {
                return;
            }

            // A fresh, empty MobileHangUpResp is sent; the obj given to onResult is not forwarded.
            hangUpListener.onResult(new MobileHangUpResp());
            return;
        }

        // A stored true skips the dialog and notifies the listener at once; with no listener set,
        // nobody is told.
        hangUpListener = this.handler.listener;
        if (hangUpListener == null) {
            return;
        }

        hangUpListener.onResult(new MobileHangUpResp());
    }
}
