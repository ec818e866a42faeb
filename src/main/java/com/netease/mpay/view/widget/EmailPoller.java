/*
 * Holds the state for a ServerTimeHelper.DropDownPoller: the owning EmailInputView, a start
 * timestamp and an interval, with started and cancelled both beginning false. EmailInputView
 * creates instances with elapsedRealtime and 700.
 */
package com.netease.mpay.view.widget;

import com.netease.mpay.widget.ServerTimeHelper;

public class EmailPoller extends ServerTimeHelper.DropDownPoller {
    public final EmailInputView owner;
    public final long startTime;
    public final long interval;
    public boolean started = false;
    public boolean cancelled = false;

    public EmailPoller(EmailInputView owner, long startTime, long interval) {
        this.owner = owner;
        this.startTime = startTime;
        this.interval = interval;
    }

}
