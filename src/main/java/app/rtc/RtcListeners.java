/*
 * Combines KeyWheelPart's listener types with createOffer; an implementer supplies both.
 */
package app.rtc;

/**
 * The RTC engine as the web bridge holds it: the listener types of {@link KeyWheelPart} and the
 * step that answers the remote offer once it has been applied.
 */
public interface RtcListeners extends KeyWheelPart {
    void createOffer();
}
