package com.netease.mpay.data.account;

/**
 * One account of an AccountGroup, as the login pages list it; the pages only pass it on.
 */
public class AccountInfo {
}
