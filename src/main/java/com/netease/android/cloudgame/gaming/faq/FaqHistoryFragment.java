/*
 * Shows a paged list of the user's feedback entries and their replies. onCreateView finds the
 * required views, and wires the back icon to itemClickListener and the loader's retry to the
 * presenter. onViewCreated then builds the adapter and presenter, attaches the presenter and calls
 * refresh to fetch page 0. After that, a scroll listener requests the next page each time the list
 * comes to rest at its bottom. The presenter's loading, hasMore and page fields are shared between
 * refresh and that listener, so only one fetch they start runs at a time and further pages are
 * fetched only while the server reports more.
 */
package com.netease.android.cloudgame.gaming.faq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.zennorio.commonui.view.LoaderLayout;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.gaming.faq.FaqActivity;
import com.netease.android.zennorio.gaming.data.FeedbacksResponse;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.presenter.RefreshLoadListDataPresenter;

import gaming.faq.feedback.FaqItemClickListener;
import gaming.faq.feedback.FeedbackListErrorCallback;
import gaming.faq.feedback.FeedbackListRequest;
import gaming.faq.feedback.FeedbackListSuccessCallback;
import app.gaming.ui.binding.LoaderListBinding;
import app.gaming.ui.binding.NoticeCardBinding;
import app.ui.decor.HeaderFooterAdapter;
import app.ui.decor.SpaceItemDecoration;
import app.http.cache.RuntimeEnv;
import app.webrtc.camera.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import common.util.ToastUtils;

public final class FaqHistoryFragment extends Fragment {

    /**
     * Set only when all four required views are found in onCreateView; otherwise that method
     * throws before assigning it.
     */
    public LoaderListBinding binding;

    public FaqActivity.HistoryListener activityListener;

    /**
     * Receives the back icon view when it is tapped; while null, taps on the icon do nothing.
     */
    public View.OnClickListener itemClickListener;

    /**
     * Both adapter and presenter are created in onViewCreated, after onCreateView has registered
     * listeners that refer to presenter.
     */
    public FaqHistoryAdapter adapter;

    public FaqHistoryPresenter presenter;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates with the fragment's own layout inflater, not the one passed in
        View layout = getLayoutInflater().inflate(R.layout.gaming_faq_history, container, false);

        // id always holds the view being looked up, so the exception after the block names the one
        // that was missing; if loader_layout is absent, for example, the message reports
        // R.id.loader_layout.
        int id = R.id.gaming_faq_list;
        // Leaving this block early means a required view is missing
        missingId:
        {
            RecyclerView recyclerView = (RecyclerView) layout.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.gaming_mobile_faq_back;
            ImageView iconView = (ImageView) layout.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.loader_layout;
            LoaderLayout loaderLayout = (LoaderLayout) layout.findViewById(id);
            if (loaderLayout == null) {
                break missingId;
            }

            id = R.id.none_use_id_1;
            FrameLayout titleMarginLayout = (FrameLayout) layout.findViewById(id);
            if (titleMarginLayout == null) {
                break missingId;
            }
            // The root is cast to ConstraintLayout, so the layout's root element must be one.
            this.binding = new LoaderListBinding(
                    (ConstraintLayout) layout, recyclerView, iconView,
                    loaderLayout, titleMarginLayout);

            binding.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(binding.iconView);
                    }
                }
            });

            // Retry starts the first-page request again through the presenter's refresh.
            binding.loaderLayout.retryListener = new LoaderLayout.RetryListener() {
                @Override
                public void onRetry() {
                    presenter.refresh();
                }
            };
            // The presenter switches between these loading, empty and error views with
            // showLoading, showEmpty and showError, and back to the list with showContent.
            binding.loaderLayout.loadingView = new LoaderLayout.LoadingView(binding.loaderLayout.getContext());

            // The empty state shows a fixed description and hides its retry button, because an
            // empty history is not an error.
            LoaderLayout.EmptyView emptyView = new LoaderLayout.EmptyView(binding.loaderLayout.getContext());
            emptyView.setDescText("暂无反馈记录");
            emptyView.setRetryVisibility(View.GONE);
            binding.loaderLayout.emptyView = emptyView;

            binding.loaderLayout.errorView = new LoaderLayout.ErrorView(binding.loaderLayout.getContext());
            // A clickable root consumes taps on blank areas of the page instead of letting them
            // fall through to views behind it.
            binding.rootView.setClickable(true);
            return binding.rootView;
        }
        String name = layout.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState) {
        // Any non-Activity result, including null when the fragment is detached, becomes null, and
        // setup then stops before the adapter and presenter are created.
        Context context = getActivity();
        if (!(context instanceof Activity)) {
            context = null;
        }
        Activity activity = (Activity) context;
        if (activity == null) {
            return;
        }
        adapter = new FaqHistoryAdapter(activity);

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration();
        // The spacing values are given in dp and converted to pixels, so the gaps scale with
        // screen density.
        itemDecoration.spacing = itemDecoration.new Spacing(0, 0,
                ViewUtils.dpToPx(56),
                ViewUtils.dpToPx(12));
        binding.recyclerView.addItemDecoration(itemDecoration);

        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setAdapter(adapter);
        RecyclerView recyclerView2 = binding.recyclerView;
        // Removing the item animator stops change animations when updateDataList replaces rows.
        recyclerView2.setItemAnimator(null);
        RecyclerView recyclerView3 = binding.recyclerView;
        // Orientation 1 is vertical, and the list is not reversed.
        recyclerView3.setLayoutManager(new LinearLayoutManager(activity, 1, false));
        // The presenter is built from the adapter, so it must come after the adapter is created.
        presenter = new FaqHistoryPresenter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(
                    RecyclerView recyclerView, int newState) {
                // Direction 1 means downward, so this matches only when scrolling has stopped with
                // the last row fully reached.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    // loading is set before sending, so further idle events at the bottom are
                    // skipped while it stays true.
                    if (presenter.hasMore && !presenter.loading) {
                        presenter.loading = true;
                        SimpleHttp.Request request = new FeedbackListRequest(presenter,
                                RuntimeEnv.format("/api/v2/feedbacks?page=%d&per_page=%d", presenter.page + 1, 20));
                        request.resultCallback = new FeedbackListSuccessCallback<>(presenter);
                        request.failureCallback = new FeedbackListErrorCallback(presenter);
                        SimpleHttp.instance.execute(request);
                    }
                }
            }
        });

        // The presenter is attached before refresh is called, so the first request runs with the
        // fragment already attached.
        presenter.attach(this);

        presenter.refresh();
    }

    public final class FaqHistoryAdapter extends HeaderFooterAdapter {
        /** The page the adapter belongs to, for the row click listeners. */
        public final FaqHistoryFragment historyFragment = FaqHistoryFragment.this;

        @Override
        public int getDataViewType(int position) {
            // Every data row uses the same item layout, whose resource id also serves as the view
            // type.
            return R.layout.gaming_faq_item;
        }

        @Override
        public RecyclerView.ViewHolder createDataViewHolder(
                ViewGroup parent, int viewType
        ) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.gaming_faq_item, parent, false);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return new FaqHistoryViewHolder(view);
        }

        @Override
        public void bindDataViewHolder(
                RecyclerView.ViewHolder holder, int position,
                List payloads) {
            FaqHistoryViewHolder viewHolder = (FaqHistoryViewHolder) holder;

            // The adapter position goes through toDataPosition before indexing dataList.
            Object data = dataList.get(toDataPosition(position));
            FeedbacksResponse.Item item = (FeedbacksResponse.Item) data;
            NoticeCardBinding binding = viewHolder.itemBinding;
            // A new listener is created on every bind, so a recycled row always carries the item
            // it currently shows.
            binding.rootView.setOnClickListener(new FaqItemClickListener(binding, this, item));
            ((TextView) binding.titleText).setText(item.getDescription());
            ((TextView) binding.contentText).setText("云游戏官方客服：" + item.getReply());

            long time;
            // Pending entries show their creation time and all others their reply time; both are
            // treated as seconds and multiplied into milliseconds, so 1700000000 becomes
            // 1700000000000.
            if (Intrinsics.areEqual(item.getReplyStatus(), "pending")) {
                time = item.getCreateTime();
            } else {
                time = item.getReplyTime();
            }
            ((TextView) binding.nameText).setText(ViewUtils.formatTime(time * 1000, "yyyy-MM-dd HH:mm:ss"));
            // Only the exact status "replied" shows the divider; any other status, known or not,
            // hides it.
            if (Intrinsics.areEqual(item.getReplyStatus(), "replied")) {
                binding.divider.setVisibility(View.VISIBLE);
            } else {
                binding.divider.setVisibility(View.GONE);
            }

            TextView textView = binding.timeText;
            // Only "pending" gets the disabled waiting label; every other status gets the enabled
            // replied label, so an unknown status shows as replied but without the divider.
            if (Intrinsics.areEqual(item.getReplyStatus(), "pending")) {
                textView.setText("待回复");
                textView.setEnabled(false);
            } else {
                textView.setText("已回复");
                textView.setEnabled(true);
            }
        }

        public FaqHistoryAdapter(
                Context context) {
            super(context);
        }
    }

    public final class FaqHistoryViewHolder extends RecyclerView.ViewHolder {

        public final NoticeCardBinding itemBinding;

        public FaqHistoryViewHolder(View itemView) {
            super(itemView);

            // Uses the same missing-view pattern as onCreateView, across the six views the row
            // binding needs.
            int id = R.id.gaming_faq_item_desc;
            // Leaving this block early means a required view is missing
            missingId:
            {
                TextView titleText = (TextView) itemView.findViewById(id);
                if (titleText == null) {
                    break missingId;
                }

                id = R.id.gaming_faq_item_red;
                View divider = itemView.findViewById(id);
                if (divider == null) {
                    break missingId;
                }

                id = R.id.gaming_faq_item_reply;
                TextView contentText = (TextView) itemView.findViewById(id);
                if (contentText == null) {
                    break missingId;
                }

                id = R.id.gaming_faq_item_status;
                TextView timeText = (TextView) itemView.findViewById(id);
                if (timeText == null) {
                    break missingId;
                }

                id = R.id.gaming_faq_item_time;
                TextView nameText = (TextView) itemView.findViewById(id);
                if (nameText == null) {
                    break missingId;
                }

                id = R.id.none_use_id_1;
                ImageView iconView = (ImageView) itemView.findViewById(id);
                if (iconView == null) {
                    break missingId;
                }

                itemBinding = new NoticeCardBinding((ConstraintLayout) itemView,
                        titleText, divider, contentText, timeText, nameText, iconView);
                return;
            }
            String name = itemView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
    }

    public final class FaqHistoryPresenter extends RefreshLoadListDataPresenter {

        /**
         * True while a fetch is in flight; refresh and the scroll listener both skip starting a
         * request while it is set.
         */
        public boolean loading;

        /**
         * Recomputed after each first-page load by comparing the server total with the adapter's
         * data count.
         */
        public boolean hasMore;

        /**
         * Index of the last page loaded; refresh resets it to 0 and the scroll listener requests
         * page + 1.
         */
        public int page;

        @Override
        public boolean isSameItem(
                Object oldItem,
                Object newItem) {
            return isSameFeedback((FeedbacksResponse.Item) oldItem, (FeedbacksResponse.Item) newItem);
        }

        @Override
        public boolean isSameContent(
                Object oldItem,
                Object newItem) {
            return isSameFeedback((FeedbacksResponse.Item) oldItem, (FeedbacksResponse.Item) newItem);
        }

        /**
         * Equal only when the old item has a non-null id that matches the new one; a null old item
         * or null old id always compares unequal. isSameContent uses this same id test, so two
         * items with the same id count as equal content even if their reply or status differ.
         */
        public boolean isSameFeedback(FeedbacksResponse.Item oldItem, FeedbacksResponse.Item newItem) {
            return (oldItem != null ? oldItem.getFeedbackId() : null) != null
                    && Intrinsics.areEqual(oldItem.getFeedbackId(), newItem != null ? newItem.getFeedbackId() : null);
        }

        public void refresh() {
            // A call while a request is in flight is ignored, so repeated retries cannot stack
            // requests.
            if (loading) {
                return;
            }
            loading = true;

            binding.loaderLayout.showLoading();
            int pageTmp = 0;
            SimpleHttp.PostRequest request = new FaqHistoryRequest(
                    RuntimeEnv.format("/api/v2/feedbacks?page=%d&per_page=%d", pageTmp, 20));
            request.resultCallback = new SimpleHttp.ResultCallback2<FeedbacksResponse>() {
                @Override
                public void onResult(FeedbacksResponse responseJson) {
                    // An items list that is null or empty both lead to the empty view.
                    boolean empty;
                    Collection items = responseJson.getItems();
                    if (items == null || items.isEmpty()) {
                        empty = true;
                    } else {
                        empty = false;
                    }
                    if (!empty) {
                        // The new list is the presenter's current data followed by the fetched
                        // items.
                        ArrayList<Object> newList = new ArrayList<Object>(FaqHistoryPresenter.this.getDataList());
                        List<FeedbacksResponse.Item> items2 = responseJson.getItems();
                        if (items2 == null) {
                            items2 = EmptyList.INSTANCE;
                        }
                        newList.addAll(items2);
                        FaqHistoryPresenter.this.updateDataList(newList);
                        binding.loaderLayout.showContent();
                    } else {
                        binding.loaderLayout.showEmpty();
                    }
                    // Resetting to page 0 means the next scroll load requests page 1.
                    page = 0;
                    loading = false;
                    // With a total of 45 and 20 rows loaded this gives true, so scrolling to the
                    // bottom loads more; with a total of 20 and 20 rows it gives false.
                    hasMore = responseJson.getTotal() > FaqHistoryPresenter.this.adapter.getDataCount();
                }
            };
            request.failureCallback = new SimpleHttp.FailureCallback() {
                @Override
                public void onFailure(
                        int statusCode,
                        String msg) {
                    // Clearing loading lets the error view's retry start refresh again.
                    loading = false;
                    ToastUtils.showToast(msg);
                    binding.loaderLayout.showError();
                }
            };
            SimpleHttp.instance.execute(request);
        }

        public FaqHistoryPresenter(FaqHistoryAdapter adapter) {
            super(adapter);
        }
    }
}
