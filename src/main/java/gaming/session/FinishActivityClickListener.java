/*
 * Click handler for the hang-up quit failure dialog that finishes the activity held by the owning
 * ActivityHangUpQuitRequest.
 */
package gaming.session;

import android.view.View;

public final class FinishActivityClickListener implements View.OnClickListener {
    public final ActivityHangUpQuitRequest owner;

    public FinishActivityClickListener(ActivityHangUpQuitRequest activityHangUpQuitRequest) {
        owner = activityHangUpQuitRequest;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.finish();
    }
}
