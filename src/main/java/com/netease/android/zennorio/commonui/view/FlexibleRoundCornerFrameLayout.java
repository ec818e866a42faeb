/*
 * FrameLayout that cuts its whole drawing, children included, to a rounded rectangle. The
 * constructor reads a uniform radius, a ratio and four per-corner radii from XML; onSizeChanged
 * rebuilds the full-bounds path and, when a ratio or uniform radius is set, copies it to all four
 * corners. draw renders into an offscreen layer and then erases the corner areas outside the
 * rounded shape with a DST_OUT paint.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.android.zennorio.commonui.R;

public final class FlexibleRoundCornerFrameLayout extends FrameLayout {

  public float cornerRadius;
  public float cornerRatio;
  /**
   * Pixels for left-top, right-top, right-bottom and left-bottom, in the order draw builds its x/y
   * pairs.
   */
  public float[] cornerRadii = new float[4];

  public RectF contentRect;
  public Path roundRectPath = new Path();
  public Path fullRectPath = new Path();
  public Paint paint;

  public final PorterDuffXfermode clipXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

  public FlexibleRoundCornerFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlexibleRoundCornerLayout, 0, 0);
    int n = typedArray.getIndexCount();
    for (int i = 0; i < n; i++) {
      final int index = typedArray.getIndex(i);
      if (index == R.styleable.FlexibleRoundCornerLayout_cornerRadius) {
        cornerRadius = typedArray.getDimension(index, 0f);
      } else if (index == R.styleable.FlexibleRoundCornerLayout_cornerRatio) {
        cornerRatio = typedArray.getFloat(index, 0f);
      } else if (index == R.styleable.FlexibleRoundCornerLayout_leftTopRadius) {
        cornerRadii[0] = typedArray.getDimension(index, cornerRadii[0]);
      } else if (index == R.styleable.FlexibleRoundCornerLayout_rightTopRadius) {
        cornerRadii[1] = typedArray.getDimension(index, cornerRadii[1]);
      } else if (index == R.styleable.FlexibleRoundCornerLayout_rightBottomRadius) {
        cornerRadii[2] = typedArray.getDimension(index, cornerRadii[2]);
      } else if (index == R.styleable.FlexibleRoundCornerLayout_leftBottomRadius) {
        cornerRadii[3] = typedArray.getDimension(index, cornerRadii[3]);
      }
    }
    typedArray.recycle();
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setXfermode(clipXfermode);
    // Without this a ViewGroup can skip draw, and the corners would never be cut.
    setWillNotDraw(false);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    contentRect = new RectF(0f, 0f, w, h);
    fullRectPath.reset();
    fullRectPath.addRect(contentRect, Path.Direction.CW);
    if (cornerRatio != 0f) {
      // A ratio overrides the radius: ratio 0.5 on 200x100 gives 0.5*100/2 = 25, and ratio 1 gives
      // half the shorter side.
      cornerRadius = cornerRatio * Math.min(w, h) / 2;
    }
    // A nonzero uniform radius replaces the per-corner values; only with both zero do the
    // per-corner ones apply.
    if (cornerRadius != 0f) {
      for (int i = 0; i < 4; i++) {
        cornerRadii[i] = cornerRadius;
      }
    }
  }

  @Override
  public void draw(Canvas canvas) {
    if (getWidth() <= 0 || getHeight() <= 0) {
      return;
    }
    // The layer makes DST_OUT clear only this view's pixels, not what the parent drew underneath.
    canvas.saveLayer(new RectF(0f, 0f, getWidth(), getHeight()), null, Canvas.ALL_SAVE_FLAG);
    super.draw(canvas);
    boolean zeroRadii = true;
    for (final float cornerRadius : cornerRadii) {
      boolean isZero = cornerRadius == 0f;
      if (!isZero) {
        zeroRadii = false;
        break;
      }
    }
    if (!zeroRadii) {
      roundRectPath.reset();
      roundRectPath.addRoundRect(contentRect,
          new float[]{
              cornerRadii[0], cornerRadii[0],
              cornerRadii[1], cornerRadii[1],
              cornerRadii[2], cornerRadii[2],
              cornerRadii[3], cornerRadii[3],
          },
          Path.Direction.CW);
      // Leaves only the corner pieces inside the bounds but outside the rounded shape, which the
      // paint then clears.
      fullRectPath.op(roundRectPath, Path.Op.DIFFERENCE);
      canvas.drawPath(fullRectPath, paint);
    }
    canvas.restore();
  }
}
