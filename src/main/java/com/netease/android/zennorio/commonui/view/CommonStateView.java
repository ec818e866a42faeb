/*
 * Vertical, centered state panel that inflates a layout with an icon and three texts, then fills
 * them from XML attributes in the constructor. The four child views are looked up one by one and
 * kept in binding; a missing one stops construction with the resource name of the absent id. Built
 * without attributes, it also sets its own layout params and padding.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.android.zennorio.commonui.R;

import e.a.a.a.d.holder.ItemViewHolder;
import app.webrtc.camera.ViewUtils;

public final class CommonStateView extends LinearLayout {

  public final ItemViewHolder binding;

  public CommonStateView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    final LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.common_state_view, this);
    // 依次查找子 View，缺失时抛出异常
    int viewId = R.id.state_action;
    ItemViewHolder holder = null;
    final TextView actionText = (TextView) findViewById(viewId);
    if (actionText != null) {
      viewId = R.id.state_icon;
      final ImageView iconImage = (ImageView) findViewById(viewId);
      if (iconImage != null) {
        viewId = R.id.state_message;
        final TextView messageText = (TextView) findViewById(viewId);
        if (messageText != null) {
          viewId = R.id.state_title;
          final TextView titleText = (TextView) findViewById(viewId);
          if (titleText != null) {
            holder = new ItemViewHolder(this, actionText, iconImage, messageText, titleText);
          }
        }
      }
    }
    if (holder == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(viewId)));
    }
    this.binding = holder;
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER);
    // Null attrs means creation from code, so the view gives itself full width, wrap-content
    // height and 40dp top and bottom padding; from XML the layout's values stay.
    if (attrs == null) {
      setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      setPadding(0, ViewUtils.dpToPx(40), 0, ViewUtils.dpToPx(40));
    }
    final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonStateView);
    final Drawable drawable = typedArray.getDrawable(R.styleable.CommonStateView_csvStateIcon);
    final String string = typedArray.getString(R.styleable.CommonStateView_csvStateTitle);
    final String string2 = typedArray.getString(R.styleable.CommonStateView_csvStateMessage);
    final String string3 = typedArray.getString(R.styleable.CommonStateView_csvStateAction);
    // All four values are read before recycle, since the array must not be used afterwards.
    typedArray.recycle();
    final ItemViewHolder views = this.binding;
    views.imageView.setImageDrawable(drawable);
    // Holder field names do not match the attributes they show: detailView gets the title,
    // subtitleView the message and titleView the action.
    final TextView stateTitle = views.detailView;
    ViewUtils.setTextOrHide(stateTitle, string);
    final TextView stateMessage = views.subtitleView;
    ViewUtils.setTextOrHide(stateMessage, string2);
    final TextView stateAction = views.titleView;
    ViewUtils.setTextOrHide(stateAction, string3);
    final TextView stateAction2 = views.titleView;
    stateAction2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dpToPx(20));
  }
}
