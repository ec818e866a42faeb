package org.webrtc;

/** Stand-in for WebRTC's video decoder factory (see EglBase): keeps its context; decodes nothing. */
public class DefaultVideoDecoderFactory {
    final EglBase.Context eglContext;

    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
        this.eglContext = eglContext;
    }
}
