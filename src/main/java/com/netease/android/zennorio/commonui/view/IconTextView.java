/*
 * TextView that gives every compound drawable the same width from the compoundDrawableWidth
 * attribute, scaling height by each drawable's own aspect ratio. Each overridden setter lets the
 * superclass install the drawables and then calls scaleCompoundDrawables, which resizes them and
 * sets them again through super. A width of 0 or less leaves bounds untouched and only re-applies
 * the drawables.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.netease.android.zennorio.commonui.R;

import androidx.appcompat.widget.AppCompatTextView;

public final class IconTextView extends AppCompatTextView {

  /**
   * -1 is also the fallback when the attribute is absent.
   */
  public int compoundDrawableWidth = -1;

  public IconTextView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);
    compoundDrawableWidth = a.getDimensionPixelSize(
        R.styleable.IconTextView_compoundDrawableWidth, -1);
    a.recycle();
    // The superclass constructor installs XML drawables before this width is read, so they are
    // scaled here explicitly.
    scaleCompoundDrawables();
  }

  public final void scaleCompoundDrawables() {
    final Drawable[] relativeDrawables = getCompoundDrawablesRelative();
    // Top and bottom are the same in both arrays, so only a start or end drawable decides which
    // setter is used.
    final boolean relative = relativeDrawables[0] != null || relativeDrawables[2] != null;
    final Drawable[] compoundDrawables = relative ? relativeDrawables : getCompoundDrawables();
    if (compoundDrawableWidth > 0) {
      for (final Drawable d : compoundDrawables) {
        if (d != null) {
          final Rect bounds = d.getBounds();
          // E.g. bounds 48x32 with width 24: scale 32/48, right becomes left+24 and bottom
          // top+round(16) = top+16; left and top stay.
          final float scale = (float) bounds.height() / (float) bounds.width();
          final int width = compoundDrawableWidth;
          final int left = bounds.left;
          bounds.right = left + Math.round(width);
          final int top = bounds.top;
          bounds.bottom = top + Math.round(width * scale);
          d.setBounds(bounds);
        }
      }
    }
    // Calling super avoids the overridden setters, which would call this method again without end.
    if (relative) {
      super.setCompoundDrawablesRelative(compoundDrawables[0], compoundDrawables[1],
          compoundDrawables[2], compoundDrawables[3]);
    } else {
      super.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2],
          compoundDrawables[3]);
    }
  }

  @Override
  public void setCompoundDrawables(final Drawable left, final Drawable top, final Drawable right,
      final Drawable bottom) {
    super.setCompoundDrawables(left, top, right, bottom);
    // Every setter path re-runs the scaling because super installs drawables with the caller's or
    // intrinsic bounds.
    scaleCompoundDrawables();
  }


  @Override
  public void setCompoundDrawablesRelative(final Drawable start, final Drawable top, final Drawable end,
      final Drawable bottom) {
    super.setCompoundDrawablesRelative(start, top, end, bottom);
    scaleCompoundDrawables();
  }


  @Override
  public void setCompoundDrawablesRelativeWithIntrinsicBounds(final int start, final int top, final int end,
      final int bottom) {
    super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    scaleCompoundDrawables();
  }


  @Override
  public void setCompoundDrawablesRelativeWithIntrinsicBounds(final Drawable start, final Drawable top,
      final Drawable end, final Drawable bottom) {
    super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    scaleCompoundDrawables();
  }


  @Override
  public void setCompoundDrawablesWithIntrinsicBounds(final int left, final int top, final int right,
      final int bottom) {
    super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    scaleCompoundDrawables();
  }


  @Override
  public void setCompoundDrawablesWithIntrinsicBounds(final Drawable left, final Drawable top, final Drawable right,
      final Drawable bottom) {
    super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    scaleCompoundDrawables();
  }
}
