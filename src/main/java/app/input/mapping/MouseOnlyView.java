/*
 * Full-screen overlay for the mouse-only keyboard type; it is visible only while that type is
 * applied, and on its first keyboard change event it sets the session status to IDLE and loads the
 * keys. It receives those events through the global bus only while attached to a window.
 */
package app.input.mapping;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.android.zennorio.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;

import app.gaming.session.GamingSession;
import common.util.ToastUtils;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;

/**
 * Overlay shown for the mouse-only keyboard type
 */
@SuppressLint("ViewConstructor")
public final class MouseOnlyView extends FrameLayout {

    public boolean initialized = false;

    public MouseOnlyView(InputView parent) {
        super(parent.getContext());
        setBackgroundResource(R.drawable.gaming_hardware_bg);
        parent.addView(this, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final View getMouseView() {
        return this;
    }

    /**
     * Visibility follows every event, but the one-time setup runs on the first event of any type,
     * including one that hides the view.
     */
    @Subscribe("on_apply_key_board_change")
    public void onKeyBoardChange(InputView.ConfigEvent event) {
        boolean applied = InputView.KeyBoardType.ONLY_MOUSE
                .equals(event.config.keyBoardType);
        setVisibility(applied ? View.VISIBLE : View.GONE);
        if (!initialized) {
            initialized = true;
            GamingSession gamingSession = ToastUtils.getGamingSession(getContext());
            gamingSession.getSessionStore()
                    .setStatus(KeySelectorView.Status.IDLE, gamingSession);
            // The loaded items are not used here.
            gamingSession.getSessionStore().loadKeys(keyMappingItems -> {
            });
        }
    }

    /**
     * Registers with the global bus so onKeyBoardChange receives events only while attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((DefaultEventBus) EventBuses.globalBus).register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        ((DefaultEventBus) EventBuses.globalBus).unregister(this);
        super.onDetachedFromWindow();
    }

}
