/*
 * Toggles a notify panel between a collapsed 80 dp width and an expanded 200 dp width on each
 * click. While expanded, host.notifyIcon is turned to 180 degrees and host.notifyButton is shown.
 */
package app.gaming.ball;

import android.view.View;
import android.widget.FrameLayout;

import common.util.ToastUtils;

public class AltExpandToggleListener implements View.OnClickListener {

    public final PaymentBallHandler host;
    public boolean expanded;

    @Override
    public void onClick(View view) {
        // The flag flips before the layout check, so with other params types the flag changes but
        // the views stay as they were.
        expanded = !expanded;
        if (host.notifyView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) host.notifyView.getLayoutParams();
            host.notifyIcon.setRotation(expanded ? 180f : 0f);
            host.notifyButton.setVisibility(expanded ? View.VISIBLE : View.GONE);
            layoutParams.width = ToastUtils.dpToPx(expanded ? 200 : 80);
            // Passing the params back makes the new width take effect.
            host.notifyView.setLayoutParams(layoutParams);
        }
    }

    public AltExpandToggleListener(PaymentBallHandler host) {
        this.host = host;
        expanded = false;
    }
}
