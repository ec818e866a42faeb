package app.pay.databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of the pay confirm dialog. The constructor only assigns them and does no lookup
 * or null check, so the caller must pass views from the matching layout.
 */
public final class PayConfirmDialogBinding {
  public final FrameLayout root;

  public final AppCompatImageView closeIcon;

  public final ConstraintLayout contentLayout;

  public final Button confirmButton;

  public final RecyclerView recyclerView;

  public PayConfirmDialogBinding(FrameLayout root,
      AppCompatImageView closeIcon, ConstraintLayout contentLayout,
      Button confirmButton, RecyclerView recyclerView,
      TextView titleText, TextView messageText) {
    this.root = root;
    this.closeIcon = closeIcon;
    this.contentLayout = contentLayout;
    this.confirmButton = confirmButton;
    this.recyclerView = recyclerView;
  }
}
