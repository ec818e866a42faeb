/*
 * Names the business a login flow belongs to; OFFICIAL is the only one.
 */
package com.netease.android.cloudgame.plugin.export.interfaces;

/**
 * The business a login flow is for.
 */
public enum BizType {
    OFFICIAL
}
