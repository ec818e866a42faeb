package org.webrtc;

/**
 * Stand-in for the hardware video encoder of the game stream's WebRTC build (see EglBase). G and H
 * are two switches of that build that the camera code turns on before it starts capture; their
 * real names are not known, and the stand-in encodes nothing, so they are only kept.
 */
public class HardwareVideoEncoder {
    public static volatile boolean G;
    public static volatile boolean H;
}
