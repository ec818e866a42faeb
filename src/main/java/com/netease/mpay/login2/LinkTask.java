package com.netease.mpay.login2;

/**
 * The task that opens one of the account service's documents or web pages; here the kinds of
 * document it opens (a WebLinkIntent carries one by its ordinal).
 */
public class LinkTask {

    /** The documents and pages a web link can open. */
    public enum RuleDocumentType {
        LINK_URL,
        OUTGOING,
        WEB_LOGIN,
        GLOBAL_PRIVACY_RULE,
        MOBILE_SERVICE_RULE,
        GAME_AUDIT,
        REGIST_URS,
        GUEST_BIND_URS,
        URS_OAUTH_LOGIN,
        GUEST_BIND_URS_OAUTH,
        SET_REALNAME,
        OFFLINE_ACCOUNT_CHANGE,
        ONLINE_ACCOUNT_INDEX,
        ONLINE_MOBILE_CENTER,
        ONLINE_MODULE,
        ONLINE_PASSWORD_SET,
        ONLINE_REAL_NAME_SET,
        ONLINE_SECU_EMAIL_SET;

        /** The type of an ordinal, null for one out of range (-1: none was written). */
        public static RuleDocumentType fromOrdinal(int ordinal) {
            RuleDocumentType[] types = values();
            return ordinal >= 0 && ordinal < types.length ? types[ordinal] : null;
        }
    }
}
