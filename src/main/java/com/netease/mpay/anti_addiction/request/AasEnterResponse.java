/*
 * Data holder filled from the server's answer; its only logic is the timing interval.
 */
package com.netease.mpay.anti_addiction.request;

/**
 * Answer of the enter / timing / quit calls (AntiAddictionRequest.parseEnterResponse): the play
 * time limits and what the game should tell the player. Times are in seconds.
 */
public class AasEnterResponse extends AasResponse {
    public int serverNow;
    public String status;
    public String roleEnterSn;

    public int onlineTimeLimit;
    public int onlineTimeSum;
    public int onlineTimeLeft;
    public String onlineMsg;

    public String msgTip;
    public String msg;

    public String warning;
    public String curfewStartTime;
    public String curfewEndTime;
    public int dateType;

    public int nextTimingTime;
    /** The "rm" field mapped by AntiAddictionRequest.parseResultCode. */
    public int resultCode;

    /**
     * Seconds until the next timing report: next_timing_time counted from server_now when the
     * server sent its clock, else next_timing_time itself.
     */
    public long getTimingInterval() {
        // Read as an absolute time when it lies after server_now: server_now 1000 and
        // next_timing_time 1060 give 60. Otherwise it is taken as an interval and clamped at zero,
        // so -5 gives 0.
        if (serverNow > 0 && nextTimingTime > serverNow) {
            return nextTimingTime - serverNow;
        }
        return Math.max(0, nextTimingTime);
    }
}
