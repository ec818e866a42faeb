package com.netease.mpay.data.account;

/**
 * The extras kept for quick logins (mode 1): the base flags, as the factory builds them for that mode.
 */
public class QuickLoginExtra extends LoginExtraBase {
}
