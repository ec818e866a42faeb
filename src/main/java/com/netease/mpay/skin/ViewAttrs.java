/*
 * Static setters that each take one skinned value and a view, test the view's kind with instanceof
 * and push the value into the matching framework property. A view of another kind is passed over
 * without error, so a caller may apply any attribute to any view. The four compound-drawable
 * setters share one helper that changes a single slot and then sets all four again.
 */
package com.netease.mpay.skin;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Puts a skinned value into the view property a layout attribute names; a view of a kind that has
 * no such property is left as it is.
 */
public class ViewAttrs {

    /**
     * Every view has a background, so no kind check is needed; a null drawable removes the
     * background.
     */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Spinner and AutoCompleteTextView name their pop-up background differently, so each gets its
     * own call.
     */
    public static void setPopupBackground(View view, Drawable drawable) {
        if (view instanceof Spinner) {
            ((Spinner) view).setPopupBackgroundDrawable(drawable);
        } else if (view instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) view).setDropDownBackgroundDrawable(drawable);
        }
    }

    public static void setSrc(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    /** Index 0..3 = left, top, right, bottom; the other compound drawables are kept. */
    static void setCompoundDrawable(View view, int index, Drawable drawable) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        // getCompoundDrawables returns the four slots in left, top, right, bottom order, which is
        // why index 0..3 maps straight onto them; the other three entries are passed back
        // unchanged.
        Drawable[] drawables = textView.getCompoundDrawables();
        if (drawable != null) {
            // setCompoundDrawables draws a drawable only inside its bounds, so it is first given
            // its intrinsic size; a 24x24 icon gets bounds (0, 0, 24, 24). A null skips this and
            // empties the slot.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        drawables[index] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static void setDrawableLeft(View view, Drawable drawable) {
        setCompoundDrawable(view, 0, drawable);
    }

    public static void setDrawableTop(View view, Drawable drawable) {
        setCompoundDrawable(view, 1, drawable);
    }

    public static void setDrawableRight(View view, Drawable drawable) {
        setCompoundDrawable(view, 2, drawable);
    }

    public static void setDrawableBottom(View view, Drawable drawable) {
        setCompoundDrawable(view, 3, drawable);
    }

    /** A skinned size of a text view is its text size, in pixels. */
    public static void setDimenPixelSize(View view, int pxSize) {
        // With COMPLEX_UNIT_PX the size is taken as raw pixels, so 36 stays 36 px and is not
        // scaled again by density or font scale.
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
        }
    }

    public static void setDivider(View view, Drawable drawable) {
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            int height = listView.getDividerHeight();
            listView.setDivider(drawable);
            // setDivider resets the height to the drawable's own; the layout's height is kept.
            listView.setDividerHeight(height);
        }
    }

    /**
     * The ColorStateList form keeps a colour for each state, such as pressed or disabled; the int
     * forms below give one colour for every state.
     */
    public static void setTextColor(View view, ColorStateList colors) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(colors);
        }
    }

    public static void setTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public static void setLinkTextColor(View view, ColorStateList colors) {
        if (view instanceof TextView) {
            ((TextView) view).setLinkTextColor(colors);
        }
    }

    public static void setLinkTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setLinkTextColor(color);
        }
    }
}
