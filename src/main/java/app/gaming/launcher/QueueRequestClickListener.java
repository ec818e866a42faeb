/*
 * Click handler that leaves the queue. It builds a dequeue request, sends its string form through
 * the push player service, posts the same object on the global event bus, then runs the callback.
 */
package app.gaming.launcher;

import android.view.View;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.PlayerService;
import app.game.info.RpcRequest;
import app.zennorio.queue.request.DequeueRequest;
import kotlin.jvm.functions.Function0;

public final class QueueRequestClickListener implements View.OnClickListener {

    public QueueRequestClickListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View it) {
        RpcRequest requestDequeue = new DequeueRequest();
        ServiceRegistry.getService("push", PlayerService.class).
                send(requestDequeue.toString());
        ((DefaultEventBus) EventBuses.globalBus).post(requestDequeue);
        // Runs last, after the request has been both sent and posted.
        callback.invoke();
    }

    public final Function0 callback;
}
