package com.netease.nis.quicklogin.entity;

/**
 * Stand-in for the quick-login SDK's pre-check reply (see QuickLogin): the app only names the
 * type and its Data part, when ViewUtils.parseEntity parses a reply into them.
 */
public class PreCheckEntity {
    public static class Data {
    }
}
