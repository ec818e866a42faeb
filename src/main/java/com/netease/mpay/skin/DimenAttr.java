/*
 * Sets a view's size from the skin's dimen of the same name, but only when the value is positive
 * and the view exists.
 */
package com.netease.mpay.skin;

import android.view.View;

public class DimenAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        if ("dimen".equals(attrValueTypeName)) {
            Integer pxSize = SkinManager.ensureInstance().getPixelSize(attrValueRefId);
            if (pxSize != null && pxSize > 0 && view != null) {
                ViewAttrs.setDimenPixelSize(view, pxSize);
            }
        }

    }
}
