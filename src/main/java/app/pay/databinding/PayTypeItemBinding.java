/*
 * Exposes the root, cover image, type icon and type name of one pay type item as public fields,
 * taken as given from the constructor.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.zennorio.commonui.view.RoundCornerImageView;

public final class PayTypeItemBinding {
  public final ConstraintLayout root;

  public final RoundCornerImageView coverImage;

  public final ImageView typeIcon;

  public final TextView typeName;

  public PayTypeItemBinding(ConstraintLayout root, View backgroundView,
      RoundCornerImageView coverImage, ImageView iconImage,
      TextView titleText) {
    this.root = root;
    this.coverImage = coverImage;
    this.typeIcon = iconImage;
    this.typeName = titleText;
  }
}
