package ws.core;

import v.a.h.h;

/**
 * Subclasses receive each frame, plus the close code, reason and remote flag.
 */
public abstract class SocketEventListener
{
    public abstract void onFrame(Connection source, v.a.i.d frame);
    public abstract void onClose(Connection source, int code, String reason, boolean remote);

    public h handler;
}
