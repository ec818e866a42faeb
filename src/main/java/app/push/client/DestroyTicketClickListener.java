/*
 * Cancels the player's queue ticket on click: it sends a destroy-ticket request through the "push"
 * PlayerService, cancels the push notification, then dismisses the dialog.
 */
package app.push.client;

import android.view.View;

import app.zennorio.queue.request.DestroyTicketRequest;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.PlayerService;
import app.ui.dialog.SimpleDialog;

/**
 * Cancel Queue
 */
public final class DestroyTicketClickListener implements View.OnClickListener {
    public final SimpleDialog dialog;

    public DestroyTicketClickListener(SimpleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PlayerService service = ServiceRegistry.getService("push", PlayerService.class);
        // The request goes over the wire as its toString form.
        String destroyTicket = new DestroyTicketRequest().toString();
        service.send(destroyTicket);
        PushNotifier.cancel();
        dialog.dismiss();
    }

}
