package com.netease.mpay.plugin;

/**
 * Stand-in for the account SDK's cloud-game plugin (not in the tree, not on Maven Central): the
 * answer of a plugin call, a result code and its data as JSON text (-1 a parameter error, 1 the
 * user refused).
 */
public interface Callback {
    void invoke(int code, String data);
}
