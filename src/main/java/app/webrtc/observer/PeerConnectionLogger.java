/*
 * Abstract base that implements both the SDP observer and the peer connection observer. It gives
 * debug-log defaults for SDP results and for a few connection events. Any observer callbacks it
 * does not define are left to subclasses. Logging here goes to the Android log under TAG, not to
 * the file logger.
 */
package app.webrtc.observer;

import android.util.Log;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public abstract class PeerConnectionLogger implements SdpObserver, PeerConnection.Observer {
    /**
     * The same tag the file loggers in this package use, so messages from both can be matched up.
     */
    final public static String TAG = "RTCClient";

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d(TAG, "onCreateSuccess:" + sessionDescription.description);
    }

    @Override
    public void onSetSuccess() {
        Log.d(TAG, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String s) {
        // The failure text is dropped here, while onSetFailure includes it.
        Log.d(TAG,"onCreateFailure");
    }

    @Override
    public void onSetFailure(String s) {
        Log.d(TAG,"onSetFailure" + s);
    }

    /*
     * PeerConnection.Observer
     */

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        // Each removed candidate gets one line, with its SDP, mid, server URL and m-line index
        // joined without separators.
        for (IceCandidate i : candidates) {
            Log.d(TAG, "onIceCandidatesRemoved:" + i.sdp + i.sdpMid + i.serverUrl + i.sdpMLineIndex);
        }
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        Log.d(TAG, "onDataChannel");
    }

    @Override
    public void onRenegotiationNeeded() {
        Log.d(TAG, "onRenegotiationNeeded");
    }

    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        Log.d(TAG, "onAddTrack");
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        Log.d(TAG, "onIceConnectionReceivingChange：" + receiving);
    }
}
