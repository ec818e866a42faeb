package com.netease.nis.quicklogin.entity;

/**
 * Stand-in for the quick-login SDK's CTPrefetchNumber entity (see QuickLogin): the app only names the
 * type, when ViewUtils.parseEntity parses a carrier reply into it.
 */
public class CTPrefetchNumber {
}
