/*
 * Handles the result of creating a local SDP. It stores the text on the client, then, on the
 * client's executor, sets it as the local description with stereo added. A creation failure goes
 * to the client's state callback as an INITFAILED ICE state and is also logged.
 */
package app.rtc;

import app.webrtc.observer.SdpLogger;
import app.xlog.XLogFileUtil;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public class LocalSdpObserver extends SdpLogger {
    public final RtcClient manager;
    public LocalSdpObserver(RtcClient manager) {
        this.manager = manager;
    }

    public void setLocalDescriptionWithStereo(SessionDescription descriptionOrig) {
        String sdpDescription = descriptionOrig.description;
        // Every "minptime" gets "stereo=1;" in front of it, so "a=fmtp:111
        // minptime=10;useinbandfec=1" becomes "a=fmtp:111 stereo=1;minptime=10;useinbandfec=1".
        sdpDescription = sdpDescription.replace("minptime", "stereo=1;minptime");
        SessionDescription description = new SessionDescription(descriptionOrig.type, sdpDescription);

        PeerConnection peerConnection = manager.peerConnection;
        // If the peer connection is gone, the edited description is dropped without any report.
        if (peerConnection == null) {
            return;
        }
        // A plain SdpLogger only logs whether the set worked, so the outcome does not reach the
        // client.
        peerConnection.setLocalDescription(new SdpLogger(), description);
    }

    @Override
    public void onCreateSuccess(SessionDescription description) {
        // The unedited text is stored, so localSdp does not contain the stereo change.
        manager.localSdp = description.description;
        RtcClient.executor.execute(() -> setLocalDescriptionWithStereo(description));
    }
    @Override
    public void onCreateFailure(String error) {
        if (manager.eventCallback != null) {
            manager.eventCallback.onStateChanged("IceConnectionState", "INITFAILED", error);
        }
        XLogFileUtil.logDebug("RTCClient", "onCreateFailure" + error);
    }
}
