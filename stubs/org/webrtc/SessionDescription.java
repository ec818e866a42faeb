package org.webrtc;

import java.util.Locale;

/**
 * Stand-in for WebRTC's session description (the game stream's WebRTC build is not served by Maven
 * Central and its native library can't load under Robolectric): the SDP text and its type, kept as
 * given so the session's signalling code runs.
 */
public class SessionDescription {
    public enum Type {
        OFFER,
        PRANSWER,
        ANSWER,
        ROLLBACK;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(canonical.toUpperCase(Locale.US));
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
