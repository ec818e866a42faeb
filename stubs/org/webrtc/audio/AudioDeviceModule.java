package org.webrtc.audio;

/**
 * Stand-in for WebRTC's audio device interface (the WebRTC build is not served by Maven Central
 * and its native library can't load under Robolectric): the switches the app sets.
 */
public interface AudioDeviceModule {
    void release();

    void setSpeakerMute(boolean mute);

    void setMicrophoneMute(boolean mute);

    default boolean setNoiseSuppressorEnabled(boolean enabled) {
        return false;
    }
}
