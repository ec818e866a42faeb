/*
 * Click handler for the quick view's start button. It needs an Activity context, otherwise the
 * click does nothing. It asks the server for the full game's info with the game id and channel
 * from LoginService and hands the same startGame step to both the success and the failure
 * callback, so login and start can follow either reply.
 */
package com.netease.android.cloudgame.mini;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;
import com.netease.android.zennorio.network.SimpleHttp;

import announcement.GameStartCallback;
import announcement.MiniQuickView;
import announcement.StartFailureCallback;
import app.game.info.FreeTimeConfig;
import app.ui.contract.LoginService;
import e.a.a.a.plugin.ServiceRegistry;

/**
 * The quick view's start button: first checks whether the full game is installed or downloaded
 * (offering it), then logs in and starts the game.
 */
public final class MiniQuickView$1 implements View.OnClickListener {
    public final MiniQuickView view;

    public MiniQuickView$1(MiniQuickView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Context context = view.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        // One instance shared by both callbacks, so whichever reply comes runs the same step.
        MiniQuickView$checkDownloadThenLoginThenStartGame$$inlined$let$lambda$1 startGame =
                new MiniQuickView$checkDownloadThenLoginThenStartGame$$inlined$let$lambda$1(view);
        LoginService loginService = ServiceRegistry.getService(LoginService.class);
        SimpleHttp.getApi().fetchFullGameInfo(FreeTimeConfig.class, loginService.getConfig(ConfigKey.GAME_ID),
                loginService.getConfig(ConfigKey.APP_CHANNEL), new GameStartCallback<>(context, startGame),
                new StartFailureCallback(startGame));
    }
}
