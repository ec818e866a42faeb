/*
 * Lets each kind of key view be bound to a mapping item, retyped, scaled, switched into edit mode
 * and asked for its item.
 */
package app.gaming.keymap.view;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

public interface KeyInfo {
    KeyInfo bind(KeyMappingItem item, boolean editMode, HalfScreenHost halfScreenHost);

    boolean applyKeyType(KeyMappingItem item);

    void setScale(int scale);

    void setEdit(boolean editMode);

    KeyMappingItem get();
}
