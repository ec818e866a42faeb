/*
 * Holds a single game code in val$c, fixed at construction.
 */
package com.netease.android.zennorio.gaming.view.notify;

/** What the hang-up failure dialog's buttons report: the game it was for. */
public final class MobileHangUpHandler$e {
    public final String val$c;

    public MobileHangUpHandler$e(String gameCode) {
        this.val$c = gameCode;
    }
}
