/*
 * Handles the two buttons that QueueTimerTask puts on the expired-queue dialog; the owner is cast
 * to QueueTimerTask on every path, so it must be one. Action 0 only dismisses the dialog. Action 1
 * picks an activity to start from, starts the game with the ticket's game code and region, and
 * then dismisses the dialog.
 */
package app.push.client;

import android.app.Activity;
import android.view.View;

import com.netease.android.cloud.push.PushActivity;
import com.netease.android.cloud.push.data.DataTicket;

import app.activity2.ActivityTracker;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.TicketService;

import java.util.Objects;

/**
 * Dismiss the dialog, or queue again
 */
public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Read for its activity, queueSuccess and dialog fields; any owner that is not a
     * QueueTimerTask fails with ClassCastException on click.
     */
    public final Object owner;
    public final int action;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action != 0) {
            if (action == 1) {
                final PushActivity pushActivity = ((QueueTimerTask) owner).activity;
                Activity targetActivity = null;
                if (pushActivity != null) {
                    Activity previousActivity = null;
                    // Walks the tracker's keys in iteration order and remembers the previous key.
                    // When the push activity is reached, the one seen just before it becomes the
                    // target. If the push activity comes first or is absent, the target stays
                    // null.
                    for (Activity activity : ActivityTracker.createdActivities.keySet()) {
                        if (Objects.equals(activity, pushActivity)) {
                            targetActivity = previousActivity;
                            break;
                        }

                        previousActivity = activity;
                    }
                }

                // Falls back to the push activity itself when no earlier activity was found.
                if (targetActivity == null) {
                    targetActivity = ((QueueTimerTask) owner).activity;
                }

                TicketService ticketService = ServiceRegistry.getService(TicketService.class);
                DataTicket ticket = ((QueueTimerTask) owner).queueSuccess;
                ticketService.startGame(targetActivity, ticket.gameCode, ticket.region);
                ((QueueTimerTask) owner).dialog.dismiss();
            } else {
                throw null;
            }
        } else {
            ((QueueTimerTask) owner).dialog.dismiss();
        }
    }


    public ButtonClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

}
