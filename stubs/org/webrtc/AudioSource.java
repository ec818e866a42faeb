package org.webrtc;

/** Stand-in for a WebRTC audio source (see MediaSource): the constraints it was made with. */
public class AudioSource extends MediaSource {
    final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }
}
