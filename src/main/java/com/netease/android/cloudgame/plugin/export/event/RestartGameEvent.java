package com.netease.android.cloudgame.plugin.export.event;

/**
 * Posted on the global event bus ("RestartGameEvent") to start the game again from the user panel.
 */
public final class RestartGameEvent {
}
