/*
 * Contract for a push channel: start and configure it, send messages, report whether it runs, stop
 * it, and register listeners for incoming message strings.
 */
package app.push.client;

public interface PushServiceInterface {
    void send(String message);

    void start();

    void startService(String url, String uid, String auth, String name, int serviceId);

    void addListener(PushServiceInterface.Listener listener);

    void removeListener(PushServiceInterface.Listener listener);

    boolean isRunning();

    void stop();

    public interface Listener {
        void onMessage(String message);
    }


}
