/*
 * Drives paging and edge masks for the consume list. When a scroll comes to rest with no room left
 * to scroll down, it asks the fragment's presenter for the next page. On every scroll it shows the
 * bottom and top fade masks only while rows remain hidden in that direction. The presenter is read
 * from the fragment at call time, so onViewCreated must have assigned it before the first scroll
 * event.
 */
package app.mini.userinfo.time;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.mini.R;
import com.netease.android.cloudgame.mini.userinfo.UserInfoTimeAdapter;

import app.mini.upgrade.layout.LoaderListBinding;
import app.webrtc.camera.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ConsumeScrollListener extends RecyclerView.OnScrollListener {
    public final LoaderListBinding binding;
    public final UserInfoTimeConsumeFragment fragment;

    public ConsumeScrollListener(LoaderListBinding loaderListBinding, UserInfoTimeAdapter userInfoTimeAdapter, UserInfoTimeConsumeFragment userInfoTimeConsumeFragment) {
        this.binding = loaderListBinding;
        this.fragment = userInfoTimeConsumeFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // Load the next page once scrolling stops at the bottom of the list
        if (i == 0 && !recyclerView.canScrollVertically(1)) {
            // The presenter is null until onViewCreated assigns it. Reaching this point earlier
            // throws an uninitialized-property exception, and the throw after that call is never
            // reached.
            UserInfoTimeAdapter.UserInfoTimePresenter presenter = this.fragment.presenter;
            if (presenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }
            presenter.loadNextPage();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // canScrollVertically(1) stays true while rows remain below the viewport, so the bottom
        // mask shows only then. A layout that lacks the mask view is skipped.
        View findViewById = this.binding.rootView.findViewById(R.id.time_history_bottom_mask);
        if (findViewById != null) {
            ViewUtils.setVisibleState(findViewById, recyclerView.canScrollVertically(1));
        }
        // Direction -1 checks upward, so the top mask disappears once the list is back at its
        // first row.
        findViewById = this.binding.rootView.findViewById(R.id.time_history_top_mask);
        if (findViewById != null) {
            ViewUtils.setVisibleState(findViewById, recyclerView.canScrollVertically(-1));
        }
    }
}
