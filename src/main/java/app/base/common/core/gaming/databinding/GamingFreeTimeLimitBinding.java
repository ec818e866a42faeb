/*
 * Binds the free time limit layout's views by id into one object; bind is the entry point, and the
 * constructor only stores what it is given.
 */
package app.base.common.core.gaming.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.cloudgame.gaming.R;

/**
 * Holds the views of the free time limit notice layout (gaming_free_time_limit): its root, the
 * notice text and the quit button.
 */
public final class GamingFreeTimeLimitBinding {
  public final FrameLayout root;

  public final TextView htmlText;

  public final View quitBtn;

  public GamingFreeTimeLimitBinding(FrameLayout rootView, TextView htmlText, View quitBtn) {
    this.root = rootView;
    this.htmlText = htmlText;
    this.quitBtn = quitBtn;
  }

  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Looks up each required view in order and stops at the first one not found.
   */
  public static GamingFreeTimeLimitBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still holding the missing view's
    // id, so a single throw site names whichever view was missing.
    missingId: {
      id = R.id.html_text;
      TextView htmlText = rootView.findViewById(id);
      if (htmlText == null) {
        break missingId;
      }

      id = R.id.quit_btn;
      View quitBtn = rootView.findViewById(id);
      if (quitBtn == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of any other type throws ClassCastException.
      return new GamingFreeTimeLimitBinding((FrameLayout) rootView, htmlText, quitBtn);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
