/*
 * Empty marker type for connections handed to socket callbacks.
 */
package ws.core;

public abstract interface Connection {
}
