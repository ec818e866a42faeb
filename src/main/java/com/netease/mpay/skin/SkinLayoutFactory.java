/*
 * Hooks into layout inflation to reskin views. For each tag, onCreateView scans the XML attributes
 * and turns the resource references it can skin into SkinAttr objects, expanding a style reference
 * into that style's attributes. Only when some exist does it create the view itself through
 * ViewCreator and apply them. In every other case it returns null, so the inflater builds the view
 * normally. None of this runs unless a skin is loaded and the configured skin name differs from
 * the default.
 */
package com.netease.mpay.skin;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.AppConfig;
import com.netease.mpay.Logger;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.StatTracker;

import java.util.ArrayList;
import java.util.List;

public class SkinLayoutFactory implements LayoutInflater.Factory {
    /**
     * Ensures the success event is sent only once per factory instance.
     */
    public boolean successReported = false;

    /**
     * Lets SkinAttrApplier create the view only when it has attributes to apply.
     */
    public interface ViewProvider {
        View createView2();
    }

    public class ViewCreator implements ViewProvider {
        public String tagName;
        public Context context;
        public AttributeSet attrs;
        public View view;

        public ViewCreator(String name, Context context, AttributeSet attrs) {
            this.tagName = name;
            this.context = context;
            this.attrs = attrs;
        }

        @Override
        public View createView2() {
            try {
                // A tag with no dot is a framework class: "View" alone is tried under
                // android.view., then android.widget. and android.webkit. are tried. A dotted tag
                // is a full class name and is used as is.
                if (-1 == tagName.indexOf('.')) {
                    // A view without packge name
                    if ("View".equals(tagName)) {
                        view = LayoutInflater.from(context).createView(tagName, "android.view.", attrs);
                    }
                    if (view == null) {
                        view = LayoutInflater.from(context).createView(tagName, "android.widget.", attrs);
                    }
                    if (view == null) {
                        view = LayoutInflater.from(context).createView(tagName, "android.webkit.", attrs);
                    }
                } else {
                    // A view with packagename
                    view = LayoutInflater.from(context).createView(tagName, null, attrs);
                }
            } catch (Exception e) {
                // Any creation failure is logged and leaves the view null, so onCreateView returns
                // null and the inflater falls back to its own creation.
                Logger.log(e);
                view = null;
            }
            if (view != null && view instanceof TextView) {
                // Only apply the skin's typeface when one was loaded
                if ((SkinManager.ensureInstance().currentSkin != null ?
                        SkinManager.ensureInstance().currentSkin.typeface : null) != null) {
                    ((TextView) view).setTypeface(
                            SkinManager.ensureInstance().currentSkin != null ?
                                    SkinManager.ensureInstance().currentSkin.typeface : null
                    );
                }
            }

            return view;
        }

        public View getView() {
            return view;
        }
    }

    /**
     * An inflater accepts only one factory, so one that already has a factory keeps it and this
     * one is not installed.
     */
    public static void install(LayoutInflater inflater, SkinLayoutFactory layoutFactory) {
        if (inflater.getFactory() == null) {
            inflater.setFactory(layoutFactory);
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (!AppConfig.skinName.trim().equals(SkinManager.MPAY_SKIN_DEFAULT) && SkinManager.ensureInstance().isSkinLoaded()) {
            // The old value of inflating is read before the flag is set true, so the
            // ByteEncoder.check(1) gate runs only on a call that finds the flag false. When check
            // returns true, the skin is disabled, a failure is reported and this view is left
            // unskinned.
            boolean inflating = SkinManager.ensureInstance().inflating;
            SkinManager.ensureInstance().inflating = true;
            if (!inflating && ByteEncoder.check(1)) {
                SkinManager.ensureInstance().disableSkin();
                StatTracker.trackLoadSkin(context, "fail", 1, "3.18.0");
                return null;
            }
            ViewCreator creator = new ViewCreator(name, context, attrs);
            ArrayList<SkinAttr> skinAttrs = new ArrayList<>();
            int attrCount = attrs.getAttributeCount();
            for (int i = 0; i < attrCount; i++) {
                String attrName = attrs.getAttributeName(i);
                String attrValue = attrs.getAttributeValue(i);
                if (SkinAttrFactory.isSkinAttr(attrName)) {
                    // A reference value reads as "@" followed by the decimal id, e.g.
                    // "@2131165312" parses to 2131165312. Literal values such as "#fff" or "12sp"
                    // are skipped.
                    if (attrValue.startsWith("@")) {
                        try {
                            // For "style" the value string is not parsed; the id comes from
                            // getStyleAttribute.
                            if (TextUtils.equals(attrName, "style")) {
                                int styleId = attrs.getStyleAttribute();
                                collectStyleAttrs(context, skinAttrs, styleId);
                            } else {
                                int id = Integer.parseInt(attrValue.substring(1));
                                SkinAttr attr = createAttr(context, attrName, id);
                                if(attr != null){
                                    skinAttrs.add(attr);
                                }
                            }
                        } catch (NumberFormatException e) {
                            // A reference that does not parse as a number, or whose resource
                            // cannot be found, is skipped and the scan goes on to the next
                            // attribute.
                            continue;
                        } catch (Resources.NotFoundException outDate) {
                        }
                    }
                }
            }
            // With no skinnable attributes the view is never created, getView stays null, and the
            // inflater builds the view itself.
            if (!skinAttrs.isEmpty()) {
                SkinAttrApplier skinAttrApplier = new SkinAttrApplier();
                skinAttrApplier.attrs = skinAttrs;
                skinAttrApplier.apply(creator);
            }

            View view = creator.getView();
            // Reported on the first skinned tag, whether or not a view was created for it.
            if (!successReported) {
                StatTracker.trackLoadSkin(context, "success", 0, "3.18.0");
                successReported = true;
            }
            return view;
        }
        return null;
    }

    /**
     * Resolves the entry and type names from the host resources. For example, an id for a color
     * named "title" gives "title" and "color", which choose and fill the SkinAttr. An unknown id
     * returns null.
     */
    public static SkinAttr createAttr(Context context, String attrName, int id) {
        try {
            String attrValueRefName = context.getResources().getResourceEntryName(id);
            String attrValueTypeName = context.getResources().getResourceTypeName(id);
            return SkinAttrFactory.createAttr(attrName, id, attrValueRefName, attrValueTypeName);
        } catch (NumberFormatException e) {
            return null;
        } catch (Resources.NotFoundException outDate) {
            return null;
        }
    }

    /**
     * A style id of 0 means the tag has no style. Each of the nine attributes is queried on the
     * style separately, and each one the style sets to a reference becomes a SkinAttr under the
     * listed name.
     */
    public final void collectStyleAttrs(Context context, List<SkinAttr> skinAttrs, int layoutStyleId) {
        if (layoutStyleId == 0) {
            return;
        }

        AttrPair[] attrs = {
                new AttrPair(android.R.attr.textColor, "textColor"),
                new AttrPair(android.R.attr.background, "background"),
                new AttrPair(android.R.attr.src, "src"),
                new AttrPair(android.R.attr.divider, "divider"),
                new AttrPair(android.R.attr.textColorHint, "textColorHint"),
                new AttrPair(android.R.attr.textColorLink, "textColorLink"),
                new AttrPair(android.R.attr.popupBackground, "popupBackground"),
                new AttrPair(android.R.attr.textCursorDrawable, "textCursorDrawable"),
                new AttrPair(android.R.attr.textSize, "textSize")
        };
        for (int i = 0, len = attrs.length; i < len; i++) {
            AttrPair pair = attrs[i];
            TypedArray ta = context.obtainStyledAttributes(layoutStyleId, new int[]{pair.attrResId});
            if (ta.getIndexCount() > 0) {
                // getResourceId returns the default 0 for a literal value such as a raw color, so
                // only resource references are collected.
                int textColorResId = ta.getResourceId(0, 0);
                if (textColorResId != 0) {
                    SkinAttr attr = createAttr(context, pair.attrName, textColorResId);
                    if(attr != null){
                        skinAttrs.add(attr);
                    }
                }
            }
        }
    }

    /**
     * Pairs a framework attribute id with the name that SkinAttrFactory expects for it.
     */
    public class AttrPair {
        public int attrResId;
        public String attrName;

        public AttrPair(int attrId, String attrName) {
            this.attrResId = attrId;
            this.attrName = attrName;
        }
    }
}
