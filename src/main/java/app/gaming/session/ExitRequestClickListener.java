/*
 * Click handler that restarts the session and hands it a FinishActivityRunnable, so the activity
 * finishes only if and when restart runs that callback.
 */
package app.gaming.session;

import android.app.Activity;
import android.view.View;

public final class ExitRequestClickListener implements View.OnClickListener {
    public final GamingSession session;
    public final Activity activity;

    public ExitRequestClickListener(GamingSession session, Activity activity) {
        this.session = session;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        session.restart(new FinishActivityRunnable(activity));
    }
}
