package com.netease.mpay.plugin;

/**
 * Stand-in for the account SDK's cloud-game plugin (not in the tree, not on Maven Central): the
 * kinds of call a plugin executor takes over.
 */
public enum Action {
    LOGIN,
    PAY
}
