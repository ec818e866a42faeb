/*
 * Function0 that runs the quick view's login step: invoke calls MiniQuickView.access$startLogin on
 * the stored view and returns Unit, as a Kotlin () -> Unit must.
 */
package com.netease.android.cloudgame.mini;

import announcement.MiniQuickView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The last step of the quick view's start: once the full-game check is done, log in and start the game. */
public final class MiniQuickView$checkDownloadThenLoginThenStartGame$$inlined$let$lambda$1 implements Function0<Unit> {
    public final MiniQuickView view;

    public MiniQuickView$checkDownloadThenLoginThenStartGame$$inlined$let$lambda$1(MiniQuickView view) {
        this.view = view;
    }

    @Override
    public Unit invoke() {
        MiniQuickView.access$startLogin(view);
        return Unit.INSTANCE;
    }
}
