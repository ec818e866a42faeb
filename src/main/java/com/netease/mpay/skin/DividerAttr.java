/*
 * Swaps a view's divider for the skin's color or drawable of the same resource name. It does
 * nothing when the skin lacks the resource or the view is null.
 */
package com.netease.mpay.skin;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class  DividerAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        if ("color".equals(attrValueTypeName)) {
            Integer colorInt = SkinManager.ensureInstance().getColor(attrValueRefId);
            if (colorInt != null && view != null) {
                Drawable cDrawable = new ColorDrawable(colorInt);
                ViewAttrs.setDivider(view, cDrawable);
            }
        } else if ("drawable".equals(attrValueTypeName)) {
            Drawable drawable = SkinManager.ensureInstance().getDrawable(attrValueRefId);
            if (drawable != null && view != null) {
                // Padding is saved and put back around the divider change, as BackgroundAttr does
                // for backgrounds, so a drawable with its own padding cannot shift the view's
                // content.
                int pl = view.getPaddingLeft();
                int pt = view.getPaddingTop();
                int pr = view.getPaddingRight();
                int pb = view.getPaddingBottom();

                ViewAttrs.setDivider(view, drawable);
                view.setPadding(pl, pt, pr, pb);
            }
        }
    }
}
