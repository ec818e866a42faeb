/*
 * Sends key-down for one sub-key and reposts itself on its owner every 368 ms, so a held key keeps
 * repeating until the owner cancels it with removeCallbacks.
 */
package app.gaming.keymap.view;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.input.mapping.InputLayoutUtils;

/**
 * 重复发送按键的按下事件，直到被移除
 */
public class RepeatKeyRunnable implements Runnable {
    public final KeyButtonView owner;
    public final KeyMappingItem keyItem;

    public RepeatKeyRunnable(KeyButtonView owner, KeyMappingItem keyItem) {
        this.owner = owner;
        this.keyItem = keyItem;
    }

    @Override
    public void run() {
        InputLayoutUtils.keyboardState.onKeyDown(this.keyItem, this.owner.settings);
        this.owner.postDelayed(this, 368L);
    }
}
