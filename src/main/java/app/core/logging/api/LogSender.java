/*
 * Contract for sending string messages through send or sendNow, with ack and nack strings reported
 * back to a listener registered by setListener.
 */
package app.core.logging.api;

public interface LogSender {
    public void send(String msg);

    public void sendNow(String msg);

    public void setListener(LogAckListener listener);

    public interface LogAckListener {
        public void onAck(String ack);

        public void onNack(String nack);
    }
}
