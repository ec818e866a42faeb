/*
 * Reports padding offsets that reach outward by the padding on every side. Left and top are
 * negated while right and bottom stay positive, so the area View uses for padding-offset drawing,
 * such as fading edges, extends across the padding.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public final class PaddingOffsetRecyclerView extends RecyclerView {
    public boolean isPaddingOffsetRequired() {
        return true;
    }

    public int getLeftPaddingOffset() {
        return -this.getPaddingLeft();
    }

    public int getTopPaddingOffset() {
        return -this.getPaddingTop();
    }

    public int getRightPaddingOffset() {
        return this.getPaddingRight();
    }

    public int getBottomPaddingOffset() {
        return this.getPaddingBottom();
    }

    public PaddingOffsetRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
