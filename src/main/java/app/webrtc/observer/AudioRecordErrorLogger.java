/*
 * Receives the audio device module's recording error callbacks and writes each message to the
 * error log under the RTCClient tag. Nothing is passed on elsewhere.
 */
package app.webrtc.observer;

import app.xlog.XLogFileUtil;

import org.webrtc.audio.JavaAudioDeviceModule;

public class AudioRecordErrorLogger implements JavaAudioDeviceModule.AudioRecordErrorCallback {
    @Override
    public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
        XLogFileUtil.logError("RTCClient", "onWebRtcAudioRecordStartError: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioRecordError(String errorMessage) {
        XLogFileUtil.logError("RTCClient", "onWebRtcAudioRecordError: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioRecordInitError(String errorMessage) {
        XLogFileUtil.logError("RTCClient", "onWebRtcAudioRecordInitError: " + errorMessage);
    }
}
