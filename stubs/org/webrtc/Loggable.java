package org.webrtc;

/** Stand-in for WebRTC's injectable logger (see Logging). */
public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
