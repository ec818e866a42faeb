/*
 * A plain holder of AccountInfo zones; the list starts empty and is not stored or checked here.
 */
package com.netease.mpay.data.account;

import java.util.ArrayList;

/**
 * The area zones a mobile-number login channel offers for the number's country code.
 */
public class AccountGroup {
    public ArrayList<AccountInfo> accounts = new ArrayList<AccountInfo>();
}
