/*
 * GET request for PrivilegeInfo. On success it formats a queue-privilege tip and posts it as a
 * TopNotifyBar.NotifyMessage on the global event bus; on failure it only logs the code and
 * message.
 */
package app.gaming.ball;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.network.SimpleHttp;

import app.game.info.PrivilegeInfo;
import app.utils.TimeFormatter;
import app.xlog.XLogFileUtil;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QueuePrivilegeRequest extends SimpleHttp.GetRequest<PrivilegeInfo> {
    public static void showQueuePrivilegeTips(PrivilegeInfo info) {
        PrivilegeInfo.QueuePrivilege privilege = info.queuePrivilegeDict;
        // No privilege data, or a pass count of zero or below, means there is nothing to announce.
        if (privilege == null || privilege.passNum <= 0) {
            return;
        }
        try {
            // minutes is turned into a whole value rounded up, e.g. 1.01 gives ceil(60.6) = 61.
            // endTime is in seconds, is multiplied by 1000 for Date's milliseconds, and is printed
            // in a Chinese-locale pattern.
            String packageTips = CGApp.getResources().getString(R.string.gaming_user_queue_privilege_tips, privilege.passNum,
                    TimeFormatter.instance.formatDuration((long) Math.ceil(privilege.minutes * 60.0)),
                    new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA).format(new Date(privilege.endTime * 1000L)));

            ((DefaultEventBus) EventBuses.globalBus).post(new TopNotifyBar.NotifyMessage(packageTips));
        } catch (Exception e) {
            // Any exception while formatting or posting is logged and the tip is dropped.
            XLogFileUtil.logErrorStack("PaymentBallHandler", e);
        }
    }

    public QueuePrivilegeRequest(PaymentBallHandler handler, String endPoint) {
        super(endPoint);
        this.failureCallback = (code, msg) -> XLogFileUtil.logError("PaymentBallHandler", "code:" + code + " msg:" + msg);
        this.resultCallback = QueuePrivilegeRequest::showQueuePrivilegeTips;
    }
}
