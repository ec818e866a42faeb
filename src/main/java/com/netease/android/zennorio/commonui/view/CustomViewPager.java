/*
 * ViewPager whose swiping can be turned off through pagingEnabled and which, under an AT_MOST
 * height, takes the height of its tallest visible child. While paging is off both touch methods
 * return false without calling ViewPager. IllegalArgumentException from ViewPager's touch handling
 * is logged and the event reported unconsumed.
 */
package com.netease.android.zennorio.commonui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.xlog.XLogFileUtil;

public final class CustomViewPager extends ViewPager {

  public final String TAG = "CustomViewPager";
  public boolean pagingEnabled = true;

  public CustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(MotionEvent ev) {
    try {
      return pagingEnabled && super.onTouchEvent(ev);
    } catch (IllegalArgumentException e) {
      XLogFileUtil.logErrorStack(TAG, e);
    }
    return false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    try {
      // Returning false here leaves the gesture to the children instead of letting the pager claim
      // it.
      return pagingEnabled && super.onInterceptTouchEvent(ev);
    } catch (IllegalArgumentException e) {
      XLogFileUtil.logErrorStack(TAG, e);
    }
    return false;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int height = MeasureSpec.getSize(heightMeasureSpec);
    // For EXACTLY and UNSPECIFIED the spec's own size is kept and later passed on as an exact
    // height.
    int maxHeight = height;
    final int mode = MeasureSpec.getMode(heightMeasureSpec);
    XLogFileUtil.logDebug(TAG, "child count " + getChildCount() + ", mode " + mode +
        ",  maxHeight " + height);
    if (mode == MeasureSpec.AT_MOST) {
      maxHeight = 0;
      for (int i = 0, len = getChildCount(); i < len; i++) {
        final View child = getChildAt(i);
        if (child.getVisibility() != View.GONE) {
          final ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
          int w = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
              getPaddingLeft() + getPaddingRight(), layoutParams.width);
          final int paddingTop = getPaddingTop();
          int h = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
              getPaddingBottom() + paddingTop, layoutParams.height);
          child.measure(w, h);
          if (child.getMeasuredHeight() > maxHeight) {
            maxHeight = child.getMeasuredHeight();
          }
        }
      }
    }
    // E.g. AT_MOST 800 with children measuring 300 and 450 gives ViewPager EXACTLY 450; with every
    // child GONE it gets 0.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
  }
}
