/*
 * The flags are a list, not a set. getCount counts duplicates, so [VERIFY_SMS, VERIFY_SMS] gives
 * 2, while hasFlag just answers true.
 */
package com.netease.mpay.server.response;

import java.util.ArrayList;

/**
 * The security checks the server asks for after a login, one flag each.
 */
public class SecurityInfo {

    public enum SecurityFlag {
        /** Confirm the login with a code sent by SMS. */
        VERIFY_SMS
    }

    /**
     * Starts empty, so an answer asking for no checks gives getCount 0 and hasFlag false.
     */
    public ArrayList<SecurityFlag> flags = new ArrayList<SecurityFlag>();

    public boolean hasFlag(SecurityFlag flag) {
        return flags.contains(flag);
    }

    /** How many checks are asked for. */
    public int getCount() {
        return flags.size();
    }
}
