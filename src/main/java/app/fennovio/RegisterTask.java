package app.fennovio;

import enhance.event.DefaultEventBus;
import enhance.event.EventBus;
import enhance.event.EventBuses;
import data.flag.ReservedTypeC;

public final class RegisterTask implements Runnable {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final RegisterTask instance = new RegisterTask();

    @Override
    public final void run() {
        // Posts a new ReservedTypeC event to the global bus on each run.
        EventBus bus = EventBuses.globalBus;
        ReservedTypeC event = new ReservedTypeC();
        ((DefaultEventBus) bus).post(event);
    }
}
