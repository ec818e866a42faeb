/*
 * Outgoing "input" carrying a command string; no id is set, so toString holds only op and
 * data.cmd.
 */
package com.netease.android.cloudgame.gaming.ws.data;

public class InputData extends Data {
    public final String cmd;

    public InputData(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public String getOperate() {
        return "input";
    }

    @Override
    public String toString() {
        return getObject("cmd", cmd).toString();
    }
}
