/*
 * Does nothing unless the view is a TextView, the reference is of the drawable type and the system
 * is at API level 29 or later. The drawable comes from the SkinManager instance by its reference
 * id.
 */
package com.netease.mpay.skin;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

/**
 * Applies a skinned "textCursorDrawable" from a drawable reference (the setter exists from
 * Android 10 on; older systems keep the layout's cursor).
 */
public class CursorAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        if (!(view instanceof TextView) || !"drawable".equals(attrValueTypeName)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        Drawable drawable = SkinManager.ensureInstance().getDrawable(attrValueRefId);
        // A null drawable leaves the current cursor unchanged.
        if (drawable != null) {
            ((TextView) view).setTextCursorDrawable(drawable);
        }
    }
}
