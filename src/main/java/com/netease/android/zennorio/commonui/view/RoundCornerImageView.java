/*
 * Image view that clips itself to an outline from a RoundCornerImageViewOutline built around this
 * view. The corner radius comes from XML either as a fixed dimension or as a ratio. On every size
 * change a nonzero ratio replaces the radius, the full-size bounds are stored, and the outline is
 * invalidated so it is rebuilt.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.netease.android.zennorio.commonui.R;

import app.ui.decor.RoundCornerImageViewOutline;

import kotlin.jvm.internal.Intrinsics;

public final class RoundCornerImageView extends AppCompatImageView {
    public final RoundCornerImageViewOutline outlineProvider;
    public float cornerRadius;
    public float cornerRatio;

    public Rect bounds;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        outlineProvider = new RoundCornerImageViewOutline(this);
        // With a null context there is no TypedArray, and construction ends in a
        // NullPointerException.
        TypedArray typedArray = context != null ? context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView, 0, 0) : null;
        if (typedArray == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        int attrCount = typedArray.getIndexCount();
        for (int i = 0; i < attrCount; ++i) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.RoundCornerImageView_cornerRadius) {
                cornerRadius = typedArray.getDimension(attr, cornerRadius);
            }
            else if (attr == R.styleable.RoundCornerImageView_cornerRatio) {
                cornerRatio = typedArray.getFloat(attr, cornerRatio);
            }
        }
        typedArray.recycle();

        setClipToOutline(true);
        setOutlineProvider(outlineProvider);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A nonzero ratio overrides any fixed radius and is scaled to half the shorter side:
        // 200x100 with ratio 0.5 gives 0.5 * 100 / 2 = 25 px.
        if (cornerRatio != 0.0F) {
            int minWidth = Math.min(w, h);
            cornerRadius = cornerRatio * minWidth / 2;
        }
        bounds = new Rect(0, 0, w, h);
        invalidateOutline();
    }

    /**
     * Only stores the value; the outline is not invalidated here.
     */
    public final void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public final void setCornerRatio(float cornerRatio) {
        this.cornerRatio = cornerRatio;
    }
}
