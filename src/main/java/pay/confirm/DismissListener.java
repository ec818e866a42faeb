/*
 * A shared click listener, used through one static instance, whose onClick performs no action.
 */
package pay.confirm;

import android.view.View;

public final class DismissListener implements View.OnClickListener {
  public static final DismissListener instance = new DismissListener();

  @Override
  public final void onClick(View it) {
  }
}
