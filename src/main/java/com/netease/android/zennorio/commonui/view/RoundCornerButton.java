/*
 * Button clipped to an outline supplied by RoundCornerButtonOutline, which is given this view. The
 * corner radius comes from the cornerRadius attribute in pixels. When cornerRatio is non-zero, the
 * ratio applied to half the shorter side replaces that radius on each size change.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.netease.android.zennorio.commonui.R;

import app.ui.decor.RoundCornerButtonOutline;

public final class RoundCornerButton extends AppCompatButton {
    public final RoundCornerButtonOutline outlineProvider
            = new RoundCornerButtonOutline(this);


    public float cornerRadius;
    public float cornerRatio;
    public Rect bounds;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: ratio 1 on a 200 x 80 button gives 1 * 80 / 2 = 40, fully rounded ends, and
        // ratio 0.5 gives 20. With ratio 0 the stored radius is kept.
        if (this.cornerRatio != 0.0F) {
            this.cornerRadius = this.cornerRatio * (float)Math.min(w, h) / (float)2;
        }

        // Bounds and radius are refreshed before invalidateOutline, so an outline rebuilt
        // afterwards sees the new size.
        this.bounds = new Rect(0, 0, w, h);
        this.invalidateOutline();
    }

    /**
     * The setters only store the value, which takes effect when the outline is next rebuilt, as on
     * a size change. A non-zero ratio overwrites the radius at that point.
     */
    public final void setCornerRadius(float value) {
        this.cornerRadius = value;
    }

    public final void setCornerRatio(float value) {
        this.cornerRatio = value;
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.buttonStyle);

        // A null context leaves typedArray null and leads to the NullPointerException below.
        TypedArray typedArray = context != null ? context.obtainStyledAttributes(attrs, R.styleable.RoundCornerButton, R.attr.buttonStyle, 0) : null;
        if (typedArray == null) {
            throw new NullPointerException();
        } else {
            TypedArray a = typedArray;
            int indexCount = a.getIndexCount();

            for(int i = 0; i < indexCount; ++i) {
                int index = a.getIndex(i);
                if (index == R.styleable.RoundCornerButton_cornerRadius) {
                    this.cornerRadius = a.getDimension(index, this.cornerRadius);
                } else if (index == R.styleable.RoundCornerButton_cornerRatio) {
                    this.cornerRatio = a.getFloat(index, this.cornerRatio);
                }
            }

            a.recycle();
        }
        this.setClipToOutline(true);
        this.setOutlineProvider(this.outlineProvider);
    }
}
