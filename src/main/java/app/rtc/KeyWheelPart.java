/*
 * Listener interfaces for text messages, error text, and state changes or setting updates, each
 * reported as plain strings.
 */
package app.rtc;

public interface KeyWheelPart {
    interface MessageListener {
        void onMessage(String msg);
    }

    interface ErrorListener {
        void onError(String msg);
    }

    interface StateListener {
        void onStateChanged(String element, String msg, String msgDetail);
        void onSetting(String option, String value);
    }
}
