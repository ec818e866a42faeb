/*
 * Abstract base for intents that poll, holding an interval and a timeout. Both constructors set
 * the two values, either from extras or from arguments, and fillBundle writes them back under the
 * same keys.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

abstract public class PollingIntent extends BaseIntent {
    public long pollingInterval;
    public long pollingTimeout;

    public PollingIntent(Intent intent) {
        super(intent);

        pollingInterval = BaseIntent.getLong(intent, IntentExtra.POLLING_INTERVAL);
        pollingTimeout = BaseIntent.getLong(intent, IntentExtra.POLLING_TIMEOUT);
    }

    public PollingIntent(BaseIntent.Params params, long pollingInterval, long pollingTimeout) {
        super(params);

        this.pollingInterval = pollingInterval;
        this.pollingTimeout = pollingTimeout;
    }

    /**
     * Subclasses that override this need to write these two keys themselves or call super.
     * Otherwise the Intent constructor finds nothing to read.
     */
    @Override
    public void fillBundle(Bundle out) {
        BaseIntent.putLong(out, IntentExtra.POLLING_INTERVAL, pollingInterval);
        BaseIntent.putLong(out, IntentExtra.POLLING_TIMEOUT, pollingTimeout);
    }
}
