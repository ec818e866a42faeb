package com.netease.mpay.data.account;

/**
 * The extras kept for mobile-number logins (modes 14 and 7): the base flags, as the factory builds them for those modes.
 */
public class PaymentOption extends LoginExtraBase {
}
