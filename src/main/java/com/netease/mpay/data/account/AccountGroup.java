package com.netease.mpay.data.account;

import java.util.ArrayList;

/**
 * The accounts a login channel's server entry lists (the mobile channels 7 and 14 carry them).
 */
public class AccountGroup {
    public ArrayList<AccountInfo> accounts = new ArrayList<>();
}
