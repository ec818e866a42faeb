/*
 * Shows the obtain entries of the time history, keyed "award", as a paged vertical list.
 * onCreateView inflates the layout and keeps the loader layout and recycler view in a binding for
 * onViewCreated. onViewCreated configures the loading, empty and error views, builds the adapter
 * and presenter, and adds an ObtainScrollListener that loads further pages and toggles the edge
 * masks. It then attaches the presenter and triggers the first refresh. The retry handler and the
 * scroll listener both read the presenter field, which stays null until onViewCreated sets it.
 * onDestroyView detaches the presenter.
 */
package app.mini.userinfo.time;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.zennorio.commonui.view.LoaderLayout;
import com.netease.android.cloudgame.mini.R;
import com.netease.android.cloudgame.mini.userinfo.UserInfoTimeAdapter;
import com.netease.android.cloudgame.presenter.HeaderFooterRecyclerPresenter;

import app.mini.upgrade.layout.LoaderRecyclerBinding;
import app.webrtc.camera.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public final class UserInfoTimeObtainFragment extends Fragment {
    public LoaderRecyclerBinding binding;
    public UserInfoTimeAdapter.UserInfoTimePresenter presenter;

    public UserInfoTimeObtainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The parameter check throws when the inflater is null, so the throw after it is never
        // reached.
        if (layoutInflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }
        // The view is not attached to the container here, because the fragment manager inserts it
        // itself.
        View inflate = layoutInflater.inflate(R.layout.mini_user_info_time_obtain, viewGroup, false);
        // i tracks the id being resolved, so the exception below reports whichever required view
        // was not found first.
        int i = R.id.loader_layout;
        LoaderLayout loaderLayout = (LoaderLayout) inflate.findViewById(i);
        if (loaderLayout != null) {
            i = R.id.mini_user_info_time_obtain_list;
            RecyclerView recyclerView = (RecyclerView) inflate.findViewById(i);
            if (recyclerView != null) {
                LoaderRecyclerBinding loaderRecyclerBinding = new LoaderRecyclerBinding((ConstraintLayout) inflate, loaderLayout, recyclerView);
                Intrinsics.checkNotNullExpressionValue(loaderRecyclerBinding, "MiniUserInfoTimeObtainBi\u2026flater, container, false)");
                this.binding = loaderRecyclerBinding;
                if (loaderRecyclerBinding != null) {
                    return loaderRecyclerBinding.rootView;
                }
                Intrinsics.throwUninitializedPropertyAccessException("userInfoTimeObtainBinding");
                throw null;
            }
        }
        // Reached when the inflated layout lacks the loader layout or the obtain list.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        // Skipped when onViewCreated never assigned a presenter, for example after a failure while
        // creating the view.
        if (this.presenter != null) {
            this.presenter.detach();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            LoaderRecyclerBinding loaderRecyclerBinding = binding;
            if (loaderRecyclerBinding != null) {
                LoaderLayout loaderLayout = loaderRecyclerBinding.loader;
                // Retry reruns refresh on the presenter and relies on onViewCreated having stored
                // it.
                loaderLayout.retryListener = new LoaderLayout.RetryListener() {
                    @Override
                    public final void onRetry() {
                        UserInfoTimeAdapter.UserInfoTimePresenter userInfoTimePresenter = presenter;
                        if (userInfoTimePresenter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("presenter");
                            throw null;
                        }
                        userInfoTimePresenter.refresh();
                    }
                };
                Context requireContext = requireContext();
                loaderLayout.loadingView = new LoaderLayout.LoadingView(requireContext);
                Context requireContext2 = requireContext();
                LoaderLayout.EmptyView emptyView = new LoaderLayout.EmptyView(requireContext2);
                emptyView.setDescText(ViewUtils.getStringRes(R.string.mini_user_info_time_empty_hint));
                // 8 is View.GONE, which hides the retry control, so an empty list shows only the
                // hint.
                emptyView.setRetryVisibility(8);
                loaderLayout.emptyView = emptyView;
                Context requireContext3 = requireContext();
                loaderLayout.errorView = new LoaderLayout.ErrorView(requireContext3);
                Context requireContext4 = requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext4, "this@UserInfoTimeObtainFragment.requireContext()");
                // requireContext throws unless the fragment is attached, so this code assumes it
                // runs while attached.
                UserInfoTimeAdapter userInfoTimeAdapter = new UserInfoTimeAdapter(20, requireContext4);
                LoaderLayout loaderLayout3 = loaderRecyclerBinding.loader;
                Intrinsics.checkNotNullExpressionValue(loaderLayout3, "loaderLayout");
                // The key "award" is passed to the presenter with the configured loader layout,
                // while the consume fragment passes "consume".
                UserInfoTimeAdapter.UserInfoTimePresenter userInfoTimePresenter = userInfoTimeAdapter.new UserInfoTimePresenter(loaderLayout3, "award", userInfoTimeAdapter);
                this.presenter = userInfoTimePresenter;
                RecyclerView recyclerView = loaderRecyclerBinding.content;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "this");
                recyclerView.setAdapter(userInfoTimeAdapter);
                // Item animations are removed, so incoming pages redraw rows without animation.
                recyclerView.setItemAnimator(null);
                // 1 is the vertical orientation, and false means the list is not reversed.
                recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
                // The scroll listener looks up this.presenter on each event, and by now the field
                // holds the new presenter.
                recyclerView.addOnScrollListener(new ObtainScrollListener(loaderRecyclerBinding, userInfoTimeAdapter, this));
                HeaderFooterRecyclerPresenter userInfoTimePresenter2 = this.presenter;
                if (userInfoTimePresenter2 != null) {
                    // The presenter is attached to this fragment before refresh, so it is bound
                    // when the first page load begins.
                    userInfoTimePresenter2.attach(this);
                    UserInfoTimeAdapter.UserInfoTimePresenter userInfoTimePresenter3 = this.presenter;
                    if (userInfoTimePresenter3 != null) {
                        userInfoTimePresenter3.refresh();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("userInfoTimeObtainBinding");
            throw null;
        }
        Intrinsics.checkNotNullParameter(null, "view");
        throw null;
    }
}
