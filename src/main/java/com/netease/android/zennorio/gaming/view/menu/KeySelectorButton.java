/*
 * A button that posts a KeyMappingItem carrying its alias on the global event bus when clicked.
 * The alias comes from the KeySelectorButton_alias XML attribute and also serves as the label when
 * no text is set. Buttons whose alias ToastUtils.isUncombinableKey accepts subscribe to
 * KeyCombineStatusEvent between attach and detach, and are disabled while a combination is active.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;

import common.util.ToastUtils;

public final class KeySelectorButton extends AppCompatButton implements View.OnClickListener {
    public final String alias;
    
    public KeySelectorButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.KeySelectorButton);
        // Null when the attribute is absent; attach and detach then skip the bus.
        this.alias = attributes.getString(R.styleable.KeySelectorButton_alias);
        // Recycled right after reading, as TypedArray requires.
        attributes.recycle();
        this.setOnClickListener((View.OnClickListener)this);
        if (TextUtils.isEmpty(this.getText())) {
            this.setText(this.alias);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        String key = this.alias;
        if (!TextUtils.isEmpty(key)) {
            // Only keys that cannot join a combination register for combine events; onDetachedFromWindow
            // repeats the same check so register and unregister stay paired.
            if (ToastUtils.isUncombinableKey(key)) {
                ((DefaultEventBus) EventBuses.globalBus).register(this);
            }
        }
    }


    @Override
    public final void onClick(View v) {
        KeyMappingItem event = new KeyMappingItem(this.alias);
        ((DefaultEventBus) EventBuses.globalBus).post(event);
    }

    @Override
    public void onDetachedFromWindow() {
        String key = this.alias;
        if (!TextUtils.isEmpty(key)) {
            if (ToastUtils.isUncombinableKey(key)) {
                ((DefaultEventBus) EventBuses.globalBus).unregister(this);
            }
        }

        // Unregisters before calling super, the reverse of onAttachedToWindow, which calls super
        // first.
        super.onDetachedFromWindow();
    }
    
    @Subscribe("watch Key selector combine status change")
    public void on(KeySelectorButton.KeyCombineStatusEvent event) {
        // An active combine disables the button and switches between two fixed colour ints; an
        // inactive one enables it again.
        this.setEnabled(!event.combineActive);
        this.setTextColor(event.combineActive ? -12105397 : -4931383);
    }

    /**
     * Carries combineActive; only buttons registered on attach receive it.
     */
    public static final class KeyCombineStatusEvent {
        public final boolean combineActive;

        public KeyCombineStatusEvent(boolean combineActive) {
            this.combineActive = combineActive;
        }
    }
}
