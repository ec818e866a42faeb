package app.pay.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.netease.android.zennorio.commonui.view.MultiTabView;

/**
 * Holds the views of the recharge dialog. The constructor only assigns the views passed in. It
 * does no lookup or null check, so the caller must pass views from the matching layout.
 */
public final class PayRechargeDialogBinding {
  public final FrameLayout root;

  public final AppCompatImageView closeIcon;

  public final ConstraintLayout contentLayout;

  public final TextView titleText;

  public final MultiTabView tabView;

  public final ImageView iconImage;

  public PayRechargeDialogBinding(FrameLayout root,
      AppCompatImageView closeIcon, ConstraintLayout contentLayout,
      TextView titleText, MultiTabView tabView,
      Guideline topEndGuideline, ImageView iconImage) {
    this.root = root;
    this.closeIcon = closeIcon;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.tabView = tabView;
    this.iconImage = iconImage;
  }
}
