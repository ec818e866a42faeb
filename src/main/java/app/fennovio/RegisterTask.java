package app.fennovio;

import enhance.event.DefaultEventBus;
import enhance.event.EventBus;
import enhance.event.EventBuses;
import data.flag.FlagEvent;

public final class RegisterTask implements Runnable {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final RegisterTask instance = new RegisterTask();

    @Override
    public final void run() {
        // Posts a new FlagEvent to the global bus on each run.
        EventBus bus = EventBuses.globalBus;
        FlagEvent event = new FlagEvent();
        ((DefaultEventBus) bus).post(event);
    }
}
