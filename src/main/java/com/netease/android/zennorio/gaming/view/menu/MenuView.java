/*
 * Hosts the in-game settings menu and drives its GamingMenu presenter through the window
 * lifecycle. Attaching registers the presenter on the global event bus, loads settings, hooks the
 * voice channel flag to the ball hint and requests the activity status for the current game.
 * Detaching undoes the bus registration, saves settings and cancels pending work.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.android.zennorio.network.SimpleHttp;

import app.web.bridge.PcPaymentHandler;
import app.config.ActivityStatusCallback;
import app.config.IndependentConfig;
import app.config.ActivityStatusErrorListener;
import app.config.ActivityStatusRequest;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.input.mapping.GameInteractionHandler;
import app.gaming.session.BoolCallbacks;
import app.gaming.menu.GamingMenu;
import app.http.cache.RuntimeEnv;

import java.util.Map;

/**
 * 设置菜单的容器，里面显示设置的快捷菜单
 */
public final class MenuView extends FrameLayout {
    /**
     * Created once in the constructor and kept across attach and detach, so its bus registration
     * must stay paired between the two callbacks.
     */
    public final GamingMenu presenter;

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        presenter = new GamingMenu(this, context);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        GamingMenu menu = presenter;
        ((DefaultEventBus) EventBuses.globalBus).register(menu);
        menu.refreshSettings();
        // The session's settings (fetched once, then cached) go to applySettings; detach saves them.
        menu.gamingSession.getSettings().fetchSettings(menu.gamingSession, setting -> menu.applySettings(setting));
        BoolCallbacks interactionHandler = menu.gamingSession.getVoiceChannel();
        // A true value hides the ball hint and false shows it.
        BoolCallbacks.BoolCallback interactionListener = value -> menu.setBallHintVisible(!value);
        ((GameInteractionHandler) interactionHandler).listener = interactionListener;
        // The status request is sent only with a known game code, which fills the request path;
        // its result goes to updateFloatingBall with five values and failures go to the shared
        // error listener.
        if (menu.gamingSession.getRuntimeRequest() != null && menu.gamingSession.getRuntimeRequest().gameCode != null) {
            String gameCode = menu.gamingSession.getRuntimeRequest().gameCode;
            IndependentConfig.Callback2 statusCallback = (first, second, third, fourth, fifth) -> menu.updateFloatingBall(first, second, third, fourth, fifth);
            SimpleHttp.Request request = new ActivityStatusRequest(gameCode, RuntimeEnv.format("/api/v2/daka-activities/%s", gameCode));
            request.resultCallback = new ActivityStatusCallback<>(statusCallback);
            request.failureCallback = ActivityStatusErrorListener.INSTANCE;
            SimpleHttp.instance.execute(request);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The menu handler is released only when the view goes away for good: always outside an
        // Activity, and inside one only while it is finishing, so a detach while the Activity
        // lives on keeps it.
        boolean destroy = true;
        if (getContext() instanceof Activity) {
            destroy = ((Activity) (getContext())).isFinishing();
        }
        GamingMenu menu = presenter;
        ((DefaultEventBus) EventBuses.globalBus).unregister(menu);
        menu.gamingSession.getSettings().saveSettings();
        if (destroy) {
            menu.menuHandler.release();
        }
        PcPaymentHandler paymentHandler = menu.paymentHelper;
        if (paymentHandler != null) {
            // A running payment task is cancelled with interruption allowed, so its normal result
            // is not delivered to a detached view.
            AsyncTask<Object, Object, Map<String, String>> task = paymentHandler.task;
            if (task != null) {
                task.cancel(true);
            }
        }
        super.onDetachedFromWindow();
    }
}
