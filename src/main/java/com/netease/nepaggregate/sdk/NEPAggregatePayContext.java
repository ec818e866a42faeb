/*
 * A single instance, created eagerly, is shared by all callers. setCurPayTask picks the task that
 * exitCallback forwards to, and setting null makes later results drop.
 */
package com.netease.nepaggregate.sdk;

import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;

/**
 * Holds the payment in progress. Policies report through exitCallback, which hands the result to
 * the current task; a result with no task is dropped.
 */
public class NEPAggregatePayContext {

    private static final NEPAggregatePayContext instance = new NEPAggregatePayContext();

    private NEPAggregatePay curPayTask;

    public final NEPAggregatePayCallback exitCallback = result -> {
        // The field is read once into a local, so the null check and exit act on the same task
        // even if it is replaced in the meantime.
        NEPAggregatePay task = curPayTask;
        if (task != null) {
            task.exit(result);
        }
    };

    public static NEPAggregatePayContext getInstance() {
        return instance;
    }

    public void setCurPayTask(NEPAggregatePay curPayTask) {
        this.curPayTask = curPayTask;
    }
}
