/*
 * Decides which XML attribute names the skin system handles, and builds the matching SkinAttr
 * subclass for a resolved resource reference.
 */
package com.netease.mpay.skin;

public class SkinAttrFactory {
    /**
     * Names in the first group, including "style", match after trimming whitespace; the rest need
     * an exact match. "style" passes here but has no SkinAttr type, so the layout factory expands
     * it into the style's own attributes instead.
     */
    public static boolean isSkinAttr(String attr) {
        if ("background".equals(attr.trim())
                || "src".equals(attr.trim())
                || "popupBackground".equals(attr.trim())
                || "drawableTop".equals(attr.trim())
                || "drawableLeft".equals(attr.trim())
                || "drawableRight".equals(attr.trim())
                || "drawableBottom".equals(attr.trim())
                || "style".equals(attr.trim())) {
            return true;
        }

        if ("textColor".equals(attr)
                || "textColorHint".equals(attr)
                || "textColorLink".equals(attr)) {
            return true;
        }

        if ("divider".equals(attr)) {
            return true;
        }

        if ("textSize".equals(attr) || "text".equals(attr)) {
            return true;
        }

        if ("textCursorDrawable".equals(attr)) {
            return true;
        }

        return false;
    }

    /**
     * Example: ("textColor", id, "title", "color") yields a TextColorAttr that carries those four
     * values. Any name not listed, "style" included, returns null, and callers check for it.
     */
    public static SkinAttr createAttr(String attrName, int refId, String refName, String typeName) {
        SkinAttr skinAttr = null;
        if ("background".equals(attrName)
                || "src".equals(attrName)
                || "popupBackground".equals(attrName)
                || "drawableBottom".equals(attrName)
                || "drawableTop".equals(attrName)
                || "drawableLeft".equals(attrName)
                || "drawableRight".equals(attrName)) {
            skinAttr = new BackgroundAttr();
        } else if ("textColor".equals(attrName)
                || "textColorHint".equals(attrName)
                || "textColorLink".equals(attrName)) {
            skinAttr = new TextColorAttr();
        } else if ("divider".equals(attrName)) {
            skinAttr = new DividerAttr();
        } else if ("textSize".equals(attrName) || "text".equals(attrName)) {
            skinAttr = new DimenAttr();
        } else if ("textCursorDrawable".equals(attrName)) {
            skinAttr = new CursorAttr();
        }

        if (null != skinAttr) {
            skinAttr.attrName = attrName;
            skinAttr.attrValueRefId = refId;
            skinAttr.attrValueRefName = refName;
            skinAttr.attrValueTypeName = typeName;
        }
        return skinAttr;
    }
}
