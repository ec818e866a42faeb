/*
 * Abstract frame and close callbacks for a Connection, plus a public PingFrame field.
 */
package ws.core;

import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.PingFrame;

public abstract class SocketEventListener
{
    public abstract void onFrame(Connection source, Framedata frame);
    public abstract void onClose(Connection source, int code, String reason, boolean remote);

    public PingFrame handler;
}
