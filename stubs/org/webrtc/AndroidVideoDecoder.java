package org.webrtc;

/**
 * Stand-in for the WebRTC hardware video decoder (see SurfaceViewRenderer). F holds the name of
 * the codec the decoder last picked; the stand-in decodes nothing, so it stays unset.
 */
public class AndroidVideoDecoder {
    public static String F;
}
