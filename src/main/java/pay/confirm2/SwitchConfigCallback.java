/*
 * Applies a pull-events response. A successful result overwrites PayConfig.ngPushEnabled with the
 * server's value. When push is enabled and an event id came back, the event is queued in
 * EventManager with source "4".
 */
package pay.confirm2;

import android.text.TextUtils;

import net.rentarex.TaskCallback;
import net.rentarex.Result;
import app.payconfirm.response.PullEventResponse;

public final class SwitchConfigCallback implements TaskCallback<PullEventResponse> {
    public SwitchConfigCallback(ConfirmManager confirmManager) {
    }

    @Override
    public final void onResult(Result<PullEventResponse> result) {
        if (result.success) {
            boolean enabled = result.data.ngPushEnabled;
            PayConfig.getInstance().ngPushEnabled = enabled;
            // A failed result leaves the switch and the queue unchanged.
            if (enabled && result.data != null && !TextUtils.isEmpty(result.data.eventId)) {
                EventManager.getInstance().addEvent(result.data.eventId, "4");
            }
        }
    }
}
