/*
 * Binds the pay confirm dialog layout to typed fields, either by inflating it or from an existing
 * root view. bind requires six views, checked in a fixed order, and throws a NullPointerException
 * naming the first ID it cannot find. The back button, content container, pay button and pay type
 * list are exposed along with the root.
 */
package app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.zennorio.plugin.pay.R;

public final class PayConfirmDialogBinding {
  public final FrameLayout root;

  public final AppCompatImageView backBtn;

  public final ConstraintLayout contentContainer;

  public final Button payBtn;

  public final RecyclerView payTypeRv;

  public PayConfirmDialogBinding(FrameLayout root,
      AppCompatImageView closeIcon, ConstraintLayout contentLayout,
      Button confirmButton, RecyclerView recyclerView,
      TextView titleText, TextView messageText) {
    this.root = root;
    this.backBtn = closeIcon;
    this.contentContainer = contentLayout;
    this.payBtn = confirmButton;
    this.payTypeRv = recyclerView;
  }

  public static PayConfirmDialogBinding inflate(LayoutInflater inflater) {
    // Inflating with a null parent and attachToRoot false returns the layout's own root, detached,
    // so layout params declared on that root are not applied by any parent.
    return bind(inflater.inflate(R.layout.pay_confirm_dialog, null, false));
  }

  /**
   * Looks up each view of pay_confirm_dialog in the given root and stops at the first one not
   * found.
   */
  public static PayConfirmDialogBinding bind(View rootView) {
    int id;
    // On a miss, control leaves this block with id set to the view not found. When several views
    // are missing, the order of these lookups decides which ID the error reports.
    missingId: {
      id = R.id.back_btn;
      AppCompatImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.pay_btn;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.pay_type_rv;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is of any other type throws
      // ClassCastException here.
      return new PayConfirmDialogBinding((FrameLayout) rootView, closeIcon, contentLayout,
          confirmButton, recyclerView, titleText, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
