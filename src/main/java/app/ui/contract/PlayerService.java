/*
 * Push connection contract: start, pause and stop the service, send on it, and manage notification
 * and message listeners.
 */
package app.ui.contract;

import e.a.a.a.plugin.PluginBase;

/**
 * The push connection: starts and stops the push service, sends requests on it and hands its
 * messages to listeners.
 */
public interface PlayerService extends PluginBase.PluginService {
    void start();

    void send(String message);

    void pause();

    /**
     * Reports the notification switch that setNotifyEnabled writes.
     */
    boolean isNotifyEnabled();

    void setNotifyEnabled(boolean enabled);

    /** Whether a game is being played according to the last games-playing status. */
    boolean isPlaying();

    void removeListener(ObjectCallback listener);

    void addListener(ObjectCallback listener);

    void stop();
}
