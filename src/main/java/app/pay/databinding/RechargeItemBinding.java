/*
 * Exposes the views of one recharge item as public fields: the root, a content container, the name
 * and price text, a picture view, and a group for the no-picture state.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.netease.android.zennorio.commonui.view.RoundCornerImageView;

public final class RechargeItemBinding {
  public final ConstraintLayout root;

  public final ConstraintLayout contentContainer;

  public final TextView nameTv;

  public final Group noPicGroup;

  public final RoundCornerImageView picIv;

  public final TextView priceTv;

  public RechargeItemBinding(ConstraintLayout root, ConstraintLayout contentLayout,
      View divider, Guideline dividerEndGuideline, TextView titleText,
      Group badgeGroup, RoundCornerImageView coverImage,
      TextView priceText, TextView subtitleText) {
    this.root = root;
    this.contentContainer = contentLayout;
    this.nameTv = titleText;
    // noPicGroup is filled from the argument named badgeGroup, so callers must pass the no-picture
    // group in that position.
    this.noPicGroup = badgeGroup;
    this.picIv = coverImage;
    this.priceTv = priceText;
  }
}
