/*
 * Unchecked exception carrying only a message, so registration failures need no throws clause and
 * surface at the register call.
 */
package com.netease.android.cloudgame.event;

/**
 * Thrown by an event bus when an observer's {@code @Subscribe} methods can't be registered
 * (a handler without exactly one argument, or two handlers for one event type).
 */
public class EventRegisterException extends RuntimeException {
    public EventRegisterException(String message) {
        super(message);
    }
}
