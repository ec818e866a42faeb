/*
 * An SDP observer that, when setting a description succeeds, queues the host client's createOffer
 * on the client's shared executor.
 */
package app.rtc;

import app.webrtc.observer.SdpLogger;

public class KeyInfo extends SdpLogger {
    public final RtcClient host;

    public KeyInfo(RtcClient host) {
        this.host = host;
    }

    @Override
    public void onSetSuccess() {
        RtcClient.executor.execute(() -> host.createOffer());
    }
}
