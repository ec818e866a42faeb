/*
 * Outgoing "answer" carrying an SDP string; no id is set, so toString holds only op and data.sdp.
 */
package com.netease.android.cloudgame.gaming.ws.data;

public class AnswerData extends Data {
    public final String sdp;

    public AnswerData(String sdp) {
        this.sdp = sdp;
    }

    @Override
    public String getOperate() {
        return "answer";
    }

    @Override
    public String toString() {
        return getObject("sdp", sdp).toString();
    }
}
