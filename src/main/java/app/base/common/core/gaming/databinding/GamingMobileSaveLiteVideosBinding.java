/*
 * Binds the lite video saving tip's one required view, its close button, from an already inflated
 * root.
 */
package app.base.common.core.gaming.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.netease.android.cloudgame.gaming.R;

/**
 * Holds the views of the lite video saving tip (gaming_mobile_save_lite_videos): its root and
 * the close button.
 */
public final class GamingMobileSaveLiteVideosBinding {
  public final FrameLayout root;

  public final View gamingMobileSaveLiteVideosClose;

  public GamingMobileSaveLiteVideosBinding(FrameLayout rootView, View gamingMobileSaveLiteVideosClose) {
    this.root = rootView;
    this.gamingMobileSaveLiteVideosClose = gamingMobileSaveLiteVideosClose;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static GamingMobileSaveLiteVideosBinding bind(View rootView) {
    int id = R.id.gaming_mobile_save_lite_videos_close;
    View close = rootView.findViewById(id);
    if (close == null) {
      // A missing close view throws NullPointerException with the id's resource name, so a layout
      // mismatch fails when bind is called and not at first use.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new GamingMobileSaveLiteVideosBinding((FrameLayout) rootView, close);
  }
}
