package org.webrtc.audio;

import android.content.Context;
import android.media.MediaRecorder;

/**
 * Stand-in for WebRTC's Java audio device (see AudioDeviceModule): a device that records and plays
 * nothing; it keeps the settings it was built with and the mute and noise-suppressor switches.
 */
public class JavaAudioDeviceModule implements AudioDeviceModule {
    public enum AudioRecordStartErrorCode {
        AUDIO_RECORD_START_EXCEPTION,
        AUDIO_RECORD_START_STATE_MISMATCH
    }

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }

    public enum AudioTrackStartErrorCode {
        AUDIO_TRACK_START_EXCEPTION,
        AUDIO_TRACK_START_STATE_MISMATCH
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        /**
         * Both default to true here and a setter keeps whatever it is given; WebRTC's builder
         * starts from whether the device has the built-in effect and turns a request for it off
         * when it has none.
         */
        private boolean useHardwareAcousticEchoCanceler = true;
        private boolean useHardwareNoiseSuppressor = true;
        private boolean useStereoInput;
        private boolean useStereoOutput;
        private AudioRecordErrorCallback audioRecordErrorCallback;
        private AudioTrackErrorCallback audioTrackErrorCallback;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setAudioSource(int audioSource) {
            this.audioSource = audioSource;
            return this;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
            this.useHardwareAcousticEchoCanceler = use;
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean use) {
            this.useHardwareNoiseSuppressor = use;
            return this;
        }

        public Builder setUseStereoInput(boolean use) {
            this.useStereoInput = use;
            return this;
        }

        public Builder setUseStereoOutput(boolean use) {
            this.useStereoOutput = use;
            return this;
        }

        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback callback) {
            this.audioRecordErrorCallback = callback;
            return this;
        }

        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback callback) {
            this.audioTrackErrorCallback = callback;
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(this);
        }
    }

    private final Context context;
    private final int audioSource;
    private final boolean useStereoInput;
    private final boolean useStereoOutput;
    private final boolean useHardwareAcousticEchoCanceler;
    private final boolean useHardwareNoiseSuppressor;
    final AudioRecordErrorCallback audioRecordErrorCallback;
    final AudioTrackErrorCallback audioTrackErrorCallback;

    private volatile boolean speakerMute;
    private volatile boolean microphoneMute;
    private volatile boolean noiseSuppressorEnabled;
    private volatile boolean released;

    private JavaAudioDeviceModule(Builder builder) {
        this.context = builder.context;
        this.audioSource = builder.audioSource;
        this.useStereoInput = builder.useStereoInput;
        this.useStereoOutput = builder.useStereoOutput;
        this.useHardwareAcousticEchoCanceler = builder.useHardwareAcousticEchoCanceler;
        this.useHardwareNoiseSuppressor = builder.useHardwareNoiseSuppressor;
        this.audioRecordErrorCallback = builder.audioRecordErrorCallback;
        this.audioTrackErrorCallback = builder.audioTrackErrorCallback;
    }

    @Override
    public void release() {
        // WebRTC's release frees its audio input, output and native module; here it only sets a
        // flag.
        released = true;
    }

    @Override
    public void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }

    @Override
    public void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }

    /** The stand-in has no platform noise suppressor, so the switch is kept and true returned. */
    @Override
    public boolean setNoiseSuppressorEnabled(boolean enabled) {
        noiseSuppressorEnabled = enabled;
        return true;
    }

    /**
     * Not in WebRTC's module, which has no getters for these switches; here they give back the
     * values last set.
     */
    public boolean isSpeakerMute() {
        return speakerMute;
    }

    public boolean isMicrophoneMute() {
        return microphoneMute;
    }

    public boolean isNoiseSuppressorEnabled() {
        return noiseSuppressorEnabled;
    }
}
