/*
 * Click handler for the fragment's hang-up quit failure dialog that finishes the fragment's host
 * activity, reached through the owning request.
 */
package gaming.session;

import android.view.View;

public final class FinishFragmentClickListener implements View.OnClickListener {
    public final FragmentHangUpQuitRequest owner;

    public FinishFragmentClickListener(FragmentHangUpQuitRequest fragmentHangUpQuitRequest) {
        owner = fragmentHangUpQuitRequest;
    }

    @Override
    public final void onClick(View v) {
        owner.fragment.baseActivity.finish();
    }
}
