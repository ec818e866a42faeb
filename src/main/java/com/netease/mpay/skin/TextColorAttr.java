/*
 * Chooses a SkinManager call by attrName; null views and references that are not of the color type
 * are ignored.
 */
package com.netease.mpay.skin;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

/**
 * Applies a skinned text color: "textColor", "textColorLink" or "textColorHint", from a color
 * reference.
 */
public class TextColorAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        if (view == null || !"color".equals(attrValueTypeName)) {
            return;
        }
        SkinManager manager = SkinManager.ensureInstance();
        if ("textColorLink".equals(attrName)) {
            manager.setLinkTextColor(view, attrValueRefId);
        } else if ("textColorHint".equals(attrName)) {
            // Hint colors apply only to a TextView; other views get nothing for this attribute.
            if (view instanceof TextView) {
                // The state list is tried first so that state-dependent hint colors survive. A
                // plain color is the fallback, and nothing changes when both are null.
                ColorStateList colors = manager.getColorStateList(attrValueRefId);
                if (colors != null) {
                    ((TextView) view).setHintTextColor(colors);
                } else {
                    Integer colorInt = manager.getColor(attrValueRefId);
                    if (colorInt != null) {
                        ((TextView) view).setHintTextColor(colorInt);
                    }
                }
            }
        } else {
            // Any other attrName, textColor included, ends up here.
            manager.setTextColor(view, attrValueRefId);
        }
    }
}
