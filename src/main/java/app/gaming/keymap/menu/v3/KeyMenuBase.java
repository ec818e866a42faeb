/*
 * Abstract contract the key-mapping menus share: back handling, attaching the edit panel, the
 * unsaved-edit flag and key selection.
 */
package app.gaming.keymap.menu.v3;

import android.view.View;
import android.widget.FrameLayout;

public abstract class KeyMenuBase {
    public abstract boolean onBackPressed(boolean showDialog);

    public abstract void attachMenu(FrameLayout menu, boolean visible);

    public abstract void setDirty(boolean dirty);

    public abstract void notifyView(View control);
}
