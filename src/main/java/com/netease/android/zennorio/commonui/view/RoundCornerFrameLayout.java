/*
 * FrameLayout whose drawing, children included, is clipped to a rounded outline from
 * RoundCornerFrameLayoutOutline. It keeps the same radius rules as RoundCornerButton, but reads
 * the RoundCornerLayout attributes with no default style.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.android.zennorio.commonui.R;

import app.ui.decor.RoundCornerFrameLayoutOutline;

public class RoundCornerFrameLayout extends FrameLayout {
    public final RoundCornerFrameLayoutOutline outlineProvider
            = new RoundCornerFrameLayoutOutline(this);


    public float cornerRadius;
    public float cornerRatio;
    public Rect bounds;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: ratio 0.25 on a 300 x 120 layout gives 0.25 * 120 / 2 = 15 pixels; a zero ratio
        // keeps the radius from the attribute or setter.
        if (this.cornerRatio != 0.0F) {
            this.cornerRadius = this.cornerRatio * (float)Math.min(w, h) / (float)2;
        }

        // Refreshed before invalidateOutline so the next outline pass uses the current size.
        this.bounds = new Rect(0, 0, w, h);
        this.invalidateOutline();
    }

    /**
     * Stores the value without invalidating, so it shows only once the outline is next rebuilt.
     */
    public final void setCornerRadius(float value) {
        this.cornerRadius = value;
    }

    public final void setCornerRatio(float value) {
        this.cornerRatio = value;
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout, 0, 0);
        if (a == null) {
            throw new NullPointerException();
        } else {
            int indexCount = a.getIndexCount();

            for(int i = 0; i < indexCount; ++i) {
                int index = a.getIndex(i);
                if (index == R.styleable.RoundCornerLayout_cornerRadius) {
                    this.cornerRadius = a.getDimension(index, this.cornerRadius);
                } else if (index == R.styleable.RoundCornerLayout_cornerRatio) {
                    this.cornerRatio = a.getFloat(index, this.cornerRatio);
                }
            }

            a.recycle();
        }
        // Clipping to the outline is what makes the rounded shape visible on the content; without
        // it the outline would only shape the shadow.
        this.setClipToOutline(true);
        this.setOutlineProvider(this.outlineProvider);
    }
}
