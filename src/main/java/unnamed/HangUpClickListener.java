/*
 * Click handler for the two buttons of a hang-up failure dialog. Both buttons report a click event
 * carrying the game code taken from the handler's val$c, then dismiss the dialog. Mode 0 first
 * posts a ClientInfo("menu_mobile", true, false) on the global event bus, and mode 1 only reports.
 */
package unnamed;

import android.view.View;

import app.core2.UpgradeManager;
import app.report.Reporter;
import app.report.ReporterImpl;
import enhance.event.DefaultEventBus;
import enhance.event.EventBus;
import enhance.event.EventBuses;
import app.gaming.ball.ClientInfo;
import app.ui.dialog.CustomDialog;
import app.webrtc.camera.ViewUtils;

import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.gaming.view.notify.MobileHangUpHandler$e;

import java.util.HashMap;

public final class HangUpClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Cast to MobileHangUpHandler$e, whose val$c supplies the game code.
     */
    public final Object handler;
    public final Object dialog;

    /**
     * The argument order is dialog then handler, which differs from the field order.
     */
    public HangUpClickListener(int mode, Object dialog, Object handler) {
        this.mode = mode;
        this.dialog = dialog;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Posting happens before reporting and dismissing, so bus subscribers get the
                // event even if a later step throws.
                EventBus eventBus = EventBuses.globalBus;
                ((DefaultEventBus) eventBus).post(new ClientInfo("menu_mobile", true, false));
                Reporter reporter = UpgradeManager.getDownloader();
                HashMap params = new HashMap();
                // val$c goes through nullToEmpty before it is stored under "game_code".
                params.put("game_code", ViewUtils.nullToEmpty(((MobileHangUpHandler$e) this.handler).val$c));
                ((ReporterImpl) reporter).reportV2(ReportLevel.NORMAL, "hang_up_function_failure_button2_click", params);
                ((CustomDialog) this.dialog).dismiss();
                return;
            case 1:
                Reporter reporter2 = UpgradeManager.getDownloader();
                HashMap params2 = new HashMap();
                // Mode 1 reports the button1 event, and mode 0 reports button2.
                params2.put("game_code", ViewUtils.nullToEmpty(((MobileHangUpHandler$e) this.handler).val$c));
                ((ReporterImpl) reporter2).reportV2(ReportLevel.NORMAL, "hang_up_function_failure_button1_click", params2);
                ((CustomDialog) this.dialog).dismiss();
                return;
            default:
                throw null;
        }
    }
}
