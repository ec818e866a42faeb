package app.gaming.keymap.view;

import android.view.View;

import java.util.Collection;

/**
 * A wheel container that holds, places and tracks key parts.
 */
public interface KeyWheelHost extends KeyInfo {

    View getView();

    void setPartSelected(KeyWheelPart part, boolean selected);

    void moveTo(float rawX, float rawY);

    void removePart(KeyWheelPart keyView);

    void placePart(KeyWheelPart keyView, int last, int current);

    Collection<KeyWheelPart> getKeyWheelPartAbles();

    boolean isCreated();

    void setCreated(boolean created);

    void onPartShown(KeyWheelPart part);

    boolean hasParts();

    void onPartPressed(KeyWheelPart part);

    boolean isEditing();

    /** True while the wheel is not in edit mode, so the edit panel must not change it. */
    boolean isReadOnly();
}
