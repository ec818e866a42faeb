/*
 * Linear layout with rounded clipping that reads the RoundCornerLayout attributes. Its outline
 * provider is created by the field initializer, before the constructor reads the corner radius or
 * ratio. onSizeChanged derives the radius from a nonzero ratio, records the bounds and invalidates
 * the outline.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.netease.android.zennorio.commonui.R;

import app.ui.decor.RoundCornerLinearLayoutOutline;

import kotlin.jvm.internal.Intrinsics;

public class RoundCornerLinearLayout extends LinearLayout {
    public final RoundCornerLinearLayoutOutline outlineProvider = new RoundCornerLinearLayoutOutline(this);

    public float cornerRadius;

    public final void setCornerRadius(float cr) {
        this.cornerRadius = cr;
    }
    public float cornerRatio;
    public Rect bounds;

    public final void setCornerRatio(float cratio) {
        this.cornerRatio = cratio;
    }
    public RoundCornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // A null context fails fast with Kotlin's null-parameter exception instead of reaching
        // obtainStyledAttributes.
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        } else {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout, 0, 0);
            if (ta == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                int attrCount = ta.getIndexCount();

                // Only attributes actually set in XML are visited, so an absent one leaves its
                // field at 0.
                for(int i = 0; i < attrCount; ++i) {
                    int attr = ta.getIndex(i);
                    if (attr == R.styleable.RoundCornerLayout_cornerRadius) {
                        cornerRadius = ta.getDimension(attr, cornerRadius);
                    } else if (attr == R.styleable.RoundCornerLayout_cornerRatio) {
                        cornerRatio = ta.getFloat(attr, cornerRatio);
                    }
                }

                ta.recycle();

                setClipToOutline(true);
                this.setOutlineProvider(this.outlineProvider);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (cornerRatio != 0f) {
            // Example: 300x120 with ratio 1 gives 120 * 1 / 2 = 60 px, half the shorter side.
            cornerRadius = Math.min(w, h) * cornerRatio / 2;
        }
        // 创建 Rect
        bounds = new Rect(0, 0, w, h);
        // Makes the framework query the outline provider again, so the new size and radius are
        // used.
        invalidateOutline();
    }
}
