/*
 * Lists the three sign-in implementations the login service can choose between.
 */
package com.netease.android.cloudgame.plugin.export.interfaces;

/**
 * Which sign-in implementation the login service uses.
 */
public enum LoginImpl {
    UNI_SDK,
    URS_H5,
    M_PAY
}
