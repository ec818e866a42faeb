/*
 * Receives the audio device module's playback error callbacks and writes each one to the error log
 * under the RTCClient tag, without passing it on.
 */
package app.webrtc.observer;

import app.xlog.XLogFileUtil;

import org.webrtc.audio.JavaAudioDeviceModule;

public class AudioTrackErrorLogger implements JavaAudioDeviceModule.AudioTrackErrorCallback {
    @Override
    public void onWebRtcAudioTrackInitError(String errorMessage) {
        XLogFileUtil.logError("RTCClient", "onWebRtcAudioTrackInitError: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
        XLogFileUtil.logError("RTCClient", "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
        XLogFileUtil.logError("RTCClient", "onWebRtcAudioTrackError: " + errorMessage);
    }
}
