/*
 * Five log levels in declaration order, from DISABLED to INFO.
 */
package com.netease.mcount;

public enum LogLevel {
    DISABLED, FATAL, ERROR, WARNING, INFO
}
