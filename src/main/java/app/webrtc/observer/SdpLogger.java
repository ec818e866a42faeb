/*
 * A concrete SDP observer that logs each outcome to the file logger. It serves as a do-nothing
 * observer and as a base class that subclasses extend by overriding single callbacks.
 */
package app.webrtc.observer;

import app.xlog.XLogFileUtil;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class SdpLogger implements SdpObserver {
    @Override
    public void onCreateSuccess(SessionDescription description) {
        // Logs the full SDP text at info level, so each created description shows up in the log.
        XLogFileUtil.logInfo("RTCClient", "onCreateSuccess：" + description.description);
    }

    @Override
    public void onSetSuccess() {
        XLogFileUtil.logInfo("RTCClient", "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String error) {
        XLogFileUtil.logError("RTCClient","onCreateFailure" + error);
    }

    @Override
    public void onSetFailure(String error) {
        XLogFileUtil.logError("RTCClient","onSetFailure" + error);
    }
}
