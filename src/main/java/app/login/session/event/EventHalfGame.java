package app.login.session.event;

/**
 * Posted on the global bus when the web page quits the game with code 2009, just before the game
 * screen closes.
 */
public final class EventHalfGame {
}
