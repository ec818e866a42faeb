/*
 * A clickable view that is shown while key combining is active and gone otherwise; it follows the
 * combine status posted on the global event bus while it is attached to a window.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;

public final class KeySelectorCombineDisableView extends View {
    public KeySelectorCombineDisableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Subscribe("watch Key selector combine status change")
    public void on(KeySelectorButton.KeyCombineStatusEvent event) {
        // Fed by events such as those from CombineController.postCombineStatus; GONE rather than
        // INVISIBLE, so the hidden view takes no layout space.
        setVisibility(event.combineActive ? VISIBLE : GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((DefaultEventBus) EventBuses.globalBus).register(this);
        // Consumes clicks so they do not reach the views underneath
        setOnClickListener(v -> {

        });
    }

    @Override
    public void onDetachedFromWindow() {
        ((DefaultEventBus) EventBuses.globalBus).unregister(this);
        super.onDetachedFromWindow();
    }
}
