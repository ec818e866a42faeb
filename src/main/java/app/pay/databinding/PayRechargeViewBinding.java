/*
 * Binds the recharge view layout from a root view and exposes the pay button and the recharge
 * list. A missing view stops the lookups and ends in a NullPointerException naming that view's
 * resource.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.zennorio.commonui.view.PaddingOffsetRecyclerView;
import com.netease.android.zennorio.plugin.pay.R;

public final class PayRechargeViewBinding {
  public final ConstraintLayout root;

  public final Button payBtn;

  public final PaddingOffsetRecyclerView rechargeRv;

  public PayRechargeViewBinding(ConstraintLayout root, Button confirmButton, ImageView iconView,
      PaddingOffsetRecyclerView listView, LinearLayout contentLayout,
      TextView emptyText) {
    this.root = root;
    this.payBtn = confirmButton;
    this.rechargeRv = listView;
  }

  /**
   * Looks up each view of pay_recharge_view in the given root and stops at the first one not
   * found.
   */
  public static PayRechargeViewBinding bind(View rootView) {
    int id;
    // id tracks the current lookup, so the error after this block reports the first view missing
    // in the order pay_btn, pay_desc_info_iv, recharge_rv, vip_desc_layout, vip_desc_tv.
    missingId: {
      id = R.id.pay_btn;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.pay_desc_info_iv;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.recharge_rv;
      PaddingOffsetRecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.vip_desc_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.vip_desc_tv;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. The description icon, layout
      // and text only have to be present for bind to succeed.
      return new PayRechargeViewBinding((ConstraintLayout) rootView, confirmButton, iconView,
          listView, contentLayout, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
