/*
 * Binds the recharge dialog layout from its root view. bind requires six views, including the top
 * end guideline, and throws a NullPointerException with the resource name of the first one
 * missing. The close button, content container, phone text, recharge tab and VIP tag image are
 * exposed as fields alongside the root.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.netease.android.zennorio.commonui.view.MultiTabView;
import com.netease.android.zennorio.plugin.pay.R;

public final class PayRechargeDialogBinding {
  public final FrameLayout root;

  public final AppCompatImageView closeBtn;

  public final ConstraintLayout contentContainer;

  public final TextView phoneTv;

  public final MultiTabView rechargeTab;

  public final ImageView vipTagIv;

  public PayRechargeDialogBinding(FrameLayout root,
      AppCompatImageView closeIcon, ConstraintLayout contentLayout,
      TextView titleText, MultiTabView tabView,
      Guideline topEndGuideline, ImageView iconImage) {
    this.root = root;
    this.closeBtn = closeIcon;
    this.contentContainer = contentLayout;
    // The field names differ from the constructor parameters: as bind passes them, phoneTv is the
    // phone_tv view and vipTagIv is the vip_tag_iv view.
    this.phoneTv = titleText;
    this.rechargeTab = tabView;
    this.vipTagIv = iconImage;
  }

  /**
   * Looks up each view of pay_recharge_dialog in the given root and stops at the first one not
   * found.
   */
  public static PayRechargeDialogBinding bind(View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null. id is reassigned before each
    // lookup, so after a break it names the missing view.
    missingId: {
      id = R.id.close_btn;
      AppCompatImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.phone_tv;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.recharge_tab;
      MultiTabView tabView = rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.top_end_guideline;
      Guideline topEndGuideline = rootView.findViewById(id);
      if (topEndGuideline == null) {
        break missingId;
      }

      id = R.id.vip_tag_iv;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the layout root is of another
      // type.
      return new PayRechargeDialogBinding((FrameLayout) rootView, closeIcon, contentLayout,
          titleText, tabView, topEndGuideline, iconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
