package app.pay.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.zennorio.commonui.view.PaddingOffsetRecyclerView;

/**
 * Holds the confirm button and list of the recharge view. The constructor only assigns what it is
 * given and checks nothing.
 */
public final class PayRechargeViewBinding {
  public final ConstraintLayout root;

  public final Button confirmButton;

  public final PaddingOffsetRecyclerView listView;

  public PayRechargeViewBinding(ConstraintLayout root, Button confirmButton, ImageView iconView,
      PaddingOffsetRecyclerView listView, LinearLayout contentLayout,
      TextView emptyText) {
    this.root = root;
    this.confirmButton = confirmButton;
    this.listView = listView;
  }
}
