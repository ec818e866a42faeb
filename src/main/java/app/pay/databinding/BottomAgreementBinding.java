/*
 * Binds a bottom agreement layout from its root view. bind looks up the bottom line and the two
 * agreement text views in that order and, if all three exist, exposes the refund and VIP agreement
 * text views as fields.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.TextView;

import com.netease.android.zennorio.plugin.pay.R;

public final class BottomAgreementBinding {
  public final TextView refundAgreementTv;

  public final TextView vipAgreementTv;

  public BottomAgreementBinding(View rootView, View bottomLine,
      TextView refundAgreement, TextView vipAgreement) {
    this.refundAgreementTv = refundAgreement;
    this.vipAgreementTv = vipAgreement;
  }

  public static BottomAgreementBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's ID. The
    // code after the block turns that ID into its resource name for the error.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.refund_agreement_tv;
      TextView refundAgreement = rootView.findViewById(id);
      if (refundAgreement == null) {
        break missingId;
      }

      id = R.id.vip_agreement_tv;
      TextView vipAgreement = rootView.findViewById(id);
      if (vipAgreement == null) {
        break missingId;
      }

      return new BottomAgreementBinding(rootView, bottomLine,
          refundAgreement, vipAgreement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
