package com.netease.android.cloudgame.event;

/**
 * Thrown by an event bus when an observer's @Subscribe methods can't be registered.
 */
public class EventRegisterException extends RuntimeException {
    public EventRegisterException(String message) {
        super(message);
    }
}
