/*
 * An on-screen key that turns touches into key input for the gaming session obtained from its
 * context. The key code, key name, key state and capital flag come from XML attributes, and the
 * button handles touches itself only when both a code and a name are set. A press sends the key
 * through the shared modifier state. A release, cancel or outside touch sends a second input with
 * the same code and name. Buttons with the capital flag join the global event bus while attached
 * and switch their label's case on each capital-state event.
 */
package com.netease.android.zennorio.gaming.Input.virtualview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.netease.android.zennorio.gaming.R;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;
import app.input.mapping.InputLayoutUtils;
import app.gaming.session.GamingSession;

import common.util.ToastUtils;

@SuppressLint("ClickableViewAccessibility")
public final class VirtualButton extends AppCompatButton implements View.OnTouchListener {
    public final boolean capital;
    public final int keyCode;
    public final String keyName;
    public int keyState;
    /**
     * May be null when the context yields no session, and onTouch then declines every event.
     */
    public final GamingSession inputSender;


    public VirtualButton(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

        // Unset attributes read as false or 0, and keyName reads as null, which keeps the touch
        // listener from being attached below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VirtualButton);
        capital = typedArray.getBoolean(R.styleable.VirtualButton_VirtualCapital, false);
        keyCode = typedArray.getInteger(R.styleable.VirtualButton_VirtualKeyCode, 0);
        keyName = typedArray.getString(R.styleable.VirtualButton_VirtualKeyName);
        keyState = typedArray.getInteger(R.styleable.VirtualButton_VirtualKeyState, 0);
        typedArray.recycle();

        inputSender = ToastUtils.getGamingSession(context);
        // A zero code or an empty name means there is no key to send, so touches go to normal
        // button handling instead.
        if (keyCode != 0 && !TextUtils.isEmpty(keyName)) {
            super.setOnTouchListener(this);
        }

        setClickable(true);
    }


    /**
     * The last state applied to the label; it is null until the first event, so the first event
     * always recases the text.
     */
    public CapitalState capitalState;

    @Subscribe("CapitalChange")
    public final void on(final CapitalState capitalState) {
        // A repeated state is skipped, so the label is recased only when the flag actually
        // changes.
        if (this.capitalState != null && this.capitalState.equals(capitalState)) {
            return;
        }

        this.capitalState = capitalState;

        final CharSequence currentText = getText();
        if (null == currentText) return;
        final String text = String.valueOf(currentText);
        // The whole label is recased, e.g. "a" becomes "A" when capital is true.
        setText(capitalState.capital ? text.toUpperCase() : text.toLowerCase());
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (inputSender == null || keyCode == 0 || TextUtils.isEmpty(keyName)) return false;

        switch (event.getActionMasked()) {

            // Consuming ACTION_DOWN keeps the rest of the gesture coming to this listener;
            // selection gives the pressed look and haptic feedback confirms the press.
            case MotionEvent.ACTION_DOWN:
                InputLayoutUtils.modifierState.sendKeyWithShift(keyCode, keyName, keyState, inputSender);
                view.setSelected(true);
                InputLayoutUtils.performHaptic(view);
                return true;

            // Moves are consumed without sending anything, so sliding a finger does not resend the
            // key.
            case MotionEvent.ACTION_MOVE:
                return true;

            case MotionEvent.ACTION_OUTSIDE:
                // fall through

            case MotionEvent.ACTION_UP:
                // fall through

            case MotionEvent.ACTION_CANCEL:
                // Every way a gesture can end sends the second input with the current modifier
                // state, clears selection and reports a click.
                inputSender.sendInput(105, keyCode, keyName, InputLayoutUtils.modifierState.state);
                view.setSelected(false);
                view.performClick();
                return true;
        }

        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only capital-aware buttons subscribe, and onDetachedFromWindow unregisters under the
        // same condition so the bus does not keep detached views.
        if (capital) {
            ((DefaultEventBus) EventBuses.globalBus).register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (capital) {
            ((DefaultEventBus) EventBuses.globalBus).unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // Setting any click listener, even null, removes the key touch listener and turns the
        // button into a plain clickable control.
        super.setOnTouchListener(null);

        if (null == l) {
            super.setOnClickListener(null);
        } else {
            // The wrapper plays haptic feedback before the caller's listener runs.
            super.setOnClickListener(v -> {
                InputLayoutUtils.performHaptic(v);
                l.onClick(v);
            });
        }
    }


    /**
     * Event payload carrying the wanted letter case; equality depends only on the capital flag.
     */
    public static final class CapitalState {
        public final boolean capital;

        public CapitalState(final boolean capital) {
            this.capital = capital;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == null) return false;
            if (obj == this) return true;

            return obj instanceof CapitalState && capital == ((CapitalState) obj).capital;
        }
    }
}
