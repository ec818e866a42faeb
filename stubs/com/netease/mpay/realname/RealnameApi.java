package com.netease.mpay.realname;

/**
 * Stand-in for the real-name verification SDK's API object, which is not in the tree. The account
 * SDK enables it only when the real SDK's screens are packaged, so here it is never in use.
 */
public class RealnameApi {
}
