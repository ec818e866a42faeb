/*
 * Keys for reading the game id and app channel from the login service.
 */
package com.netease.android.cloudgame.plugin.export.interfaces;

/**
 * Settings the login service gives out by key.
 */
public enum ConfigKey {
    GAME_ID,
    APP_CHANNEL
}
