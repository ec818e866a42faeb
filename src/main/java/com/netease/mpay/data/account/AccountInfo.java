/*
 * Two plain string fields with no storage or checks of their own.
 */
package com.netease.mpay.data.account;

/**
 * One area zone of a mobile-number login: the country's name and its calling code.
 */
public class AccountInfo {
    public String countryName;
    public String zoneCode;
}
