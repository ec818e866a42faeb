/*
 * Applies one skinned drawable-type attribute to a view. apply fetches the replacement color or
 * drawable from the loaded skin through SkinManager, and applyDrawable passes it to the ViewAttrs
 * setter that matches the attribute name. Nothing changes when the skin lacks the resource or the
 * view is null.
 */
package com.netease.mpay.skin;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

public class BackgroundAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        // The type name comes from the host resource's type, so a color reference takes this
        // branch and is wrapped in a ColorDrawable.
        if ("color".equals(attrValueTypeName)) {
            Integer colorInt = SkinManager.ensureInstance().getColor(attrValueRefId);
            if (colorInt != null && view != null) {
                applyDrawable(view, new ColorDrawable(colorInt), attrName);
            }
        } else if ("drawable".equals(attrValueTypeName)) {
            Drawable phoenixWingDrawable = SkinManager.ensureInstance().getDrawable(attrValueRefId);
            if (phoenixWingDrawable != null && view != null) {
                // A drawable can carry its own padding, which replaces the view's padding when it
                // is set. The four padding values are saved here and restored after the drawable
                // is applied.
                int pl = view.getPaddingLeft();
                int pt = view.getPaddingTop();
                int pr = view.getPaddingRight();
                int pb = view.getPaddingBottom();

                applyDrawable(view, phoenixWingDrawable, attrName);

                view.setPadding(pl, pt, pr, pb);
            }
        }
    }

    public void applyDrawable(View view, Drawable phoenixWingDrawable, String attrValueTypeName) {
        // The third parameter receives attrName from apply. A null or empty name applies nothing,
        // and any name outside the seven listed is ignored.
        if (TextUtils.isEmpty(attrValueTypeName)){
            return;
        }
        if (attrValueTypeName.trim().equals("popupBackground")) {
            ViewAttrs.setPopupBackground(view, phoenixWingDrawable);
        } else if (attrValueTypeName.trim().equals("src")) {
            ViewAttrs.setSrc(view, phoenixWingDrawable);
        } else if (attrValueTypeName.trim().equals("drawableBottom")) {
            ViewAttrs.setDrawableBottom(view, phoenixWingDrawable);
        } else if (attrValueTypeName.trim().equals("drawableTop")) {
            ViewAttrs.setDrawableTop(view, phoenixWingDrawable);
        } else if (attrValueTypeName.trim().equals("background")) {
            ViewAttrs.setBackground(view, phoenixWingDrawable);
        } else if (attrValueTypeName.trim().equals("drawableLeft")) {
            ViewAttrs.setDrawableLeft(view, phoenixWingDrawable);
        } else if (attrValueTypeName.trim().equals("drawableRight")) {
            ViewAttrs.setDrawableRight(view, phoenixWingDrawable);
        }
    }
}
