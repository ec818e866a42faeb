/*
 * Holds the skin attributes collected for one inflated view, creates that view lazily from a
 * ViewProvider, and applies each attribute to it in list order.
 */
package com.netease.mpay.skin;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SkinAttrApplier {
    public List<SkinAttr> attrs = new ArrayList<>();
    public View view = null;

    public void apply(SkinLayoutFactory.ViewProvider provider) {
        if (attrs.isEmpty()) {
            return;
        }
        // The view is created at most once, and only when there is something to apply.
        if (view == null) {
            view = provider.createView2();
        }
        for (SkinAttr attr : attrs) {
            attr.apply(view);
        }
    }
}
