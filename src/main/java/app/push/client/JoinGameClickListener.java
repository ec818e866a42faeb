/*
 * Joins the game once queueing succeeds. It posts an ActivityExtras event on the global bus and
 * cancels the push notification. It then copies every field of the queue-success payload into a
 * TicketResponse, including the lock width and height, which go into a LockDetail. The game is
 * started from the push activity with the "queue_dialog" tag, and only then is the dialog
 * dismissed.
 */
package app.push.client;

import android.view.View;

import com.netease.android.cloud.push.PushActivity;
import com.netease.android.cloud.push.data.ResponseQueueSuccess;
import com.netease.android.cloudgame.plugin.export.data.TicketResponse;

import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.TicketService;
import app.ui.dialog.SimpleDialog;
import enhance.event.DefaultEventBus;
import enhance.event.EventBus;
import enhance.event.EventBuses;

/**
 * 进游戏
 */
public final class JoinGameClickListener implements View.OnClickListener {
    public final SimpleDialog dialog;
    public final PushActivity activity;
    public final ResponseQueueSuccess queueSuccess;

    public JoinGameClickListener(PushActivity activity,
                                 ResponseQueueSuccess queueSuccess, SimpleDialog dialog) {
        this.activity = activity;
        this.queueSuccess = queueSuccess;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The cast assumes the global bus is a DefaultEventBus; any other implementation throws
        // ClassCastException before the game starts.
        EventBus bus = EventBuses.globalBus;
        PushActivity.ActivityExtras event = new PushActivity.ActivityExtras();
        ((DefaultEventBus) bus).post(event);
        PushNotifier.cancel();
        TicketResponse ticketResponse = new TicketResponse();
        ticketResponse.gameCode = this.queueSuccess.gameCode;
        ticketResponse.gatewayUrl = this.queueSuccess.gatewayUrl;
        ticketResponse.regionName = this.queueSuccess.regionName;
        ticketResponse.region = this.queueSuccess.region;
        ticketResponse.gameType = this.queueSuccess.gameType;
        ticketResponse.expires = this.queueSuccess.expires;
        ticketResponse.ticket = this.queueSuccess.ticket;
        ticketResponse.screen = this.queueSuccess.screen;
        // The LockDetail is attached before its size is filled in; both refer to the same object,
        // so this order still gives the ticket the final width and height.
        TicketResponse.LockDetail lock = new TicketResponse.LockDetail();
        ticketResponse.lockDetail = lock;
        lock.width = this.queueSuccess.lockWidth;
        lock.height = this.queueSuccess.lockHeight;
        TicketService ticketService = ServiceRegistry.getService(TicketService.class);
        ticketService.startGameWithTicket(this.activity, ticketResponse, "queue_dialog");
        this.dialog.dismiss();
    }

}
