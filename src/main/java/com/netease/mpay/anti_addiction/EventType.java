/*
 * Kinds of game event; EventQueue stores ENTER, TIMING and QUIT and sends the others directly.
 */
package com.netease.mpay.anti_addiction;

/**
 * 游戏事件的种类
 */
public enum EventType {
    CHECK,
    CHECK_QUERY,
    ENTER,
    TIMING,
    QUIT,
    QUERY,
}
