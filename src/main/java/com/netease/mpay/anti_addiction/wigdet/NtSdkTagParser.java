package com.netease.mpay.anti_addiction.wigdet;

/**
 * Reads the tags of the anti-addiction texts and makes their links clickable.
 */
public class NtSdkTagParser {
    /** Hears a tap on one of the links of a tagged text. */
    public interface OnSpanClickListener {
        /** The link to the play-time rules, with its address. */
        void onFFRulesClicked(String url);

        /** The link that opens the real-name page. */
        void onRealnameClicked();

        /** The link to the account's real-name page, with its address. */
        void onUrsRealnameClicked(String url);
    }
}
