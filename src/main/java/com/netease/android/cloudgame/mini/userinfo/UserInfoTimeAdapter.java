/*
 * Lists free-time flow records, one row each, with a presenter that loads them page by page for
 * one flow type from the free_time_flows endpoint. refresh fetches page 0, replaces the list and
 * drives the loader's loading, content, empty and error states; loadNextPage fetches page
 * pageIndex + 1 and appends. Both share the loading flag, so neither starts a request while
 * another is running. Both set hasMore by comparing the server total with the adapter's item
 * count. bindDataViewHolder turns each item's creation time and duration into text and picks
 * labels by flow type.
 */
package com.netease.android.cloudgame.mini.userinfo;

import android.content.Context;
import common.util.ToastUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.zennorio.commonui.view.LoaderLayout;
import com.netease.android.cloudgame.gaming.core.MiniConfig;
import com.netease.android.cloudgame.mini.R;
import com.netease.android.zennorio.mini.userinfo.data.DetailedFreeTime;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.presenter.RefreshLoadListDataPresenter;

import app.ui.decor.HeaderFooterAdapter;
import app.mini.upgrade.layout.ThreeTextBinding;
import app.utils.DateFormatHolder;
import app.utils.TimeFormatter;
import app.http.cache.RuntimeEnv;
import app.webrtc.camera.ViewUtils;


import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlin.collections.EmptyList;

public final class UserInfoTimeAdapter extends HeaderFooterAdapter {
    /**
     * Page size sent as per_page by both refresh and loadNextPage.
     */
    public final int perPage;

    public final class UserInfoTimePresenter extends RefreshLoadListDataPresenter {
        /**
         * hasMore starts false, so loadNextPage does nothing until a refresh has succeeded and
         * reported more items than are held.
         */
        public boolean hasMore;
        public boolean loading;
        /**
         * Index of the last page merged into the list; refresh sets it to 0 and each successful
         * loadNextPage adds 1.
         */
        public int pageIndex;
        public final LoaderLayout loader;
        public final String flowType;

        /**
         * loader receives the loading, content, empty and error states from refresh; flowType is
         * sent unchanged as the flow_type query value.
         */
        public UserInfoTimePresenter(LoaderLayout loaderLayout, String flowType, UserInfoTimeAdapter adapter) {
            super(adapter);
            this.loader = loaderLayout;
            this.flowType = flowType;
        }

        @Override
        public boolean isSameItem(Object obj, Object obj2) {
            return isSameFlow((DetailedFreeTime.Item) obj, (DetailedFreeTime.Item) obj2);
        }

        public boolean isSameFlow(DetailedFreeTime.Item item, DetailedFreeTime.Item item2) {
            // Rows match only when the first has a non-null flow id equal to the second's; items
            // without ids never match, not even each other.
            return (item != null ? item.getFreeTimeFlowId() : null) != null && Intrinsics.areEqual(item.getFreeTimeFlowId(), item2 != null ? item2.getFreeTimeFlowId() : null);
        }

        @Override
        public boolean isSameContent(Object obj, Object obj2) {
            // Content equality reuses the id test, so an item whose other fields change but whose
            // id stays the same is reported as unchanged content.
            return isSameFlow((DetailedFreeTime.Item) obj, (DetailedFreeTime.Item) obj2);
        }

        public void loadNextPage() {
            // Skipped while any request is in flight, or when the last response said no more items
            // remain.
            if (this.hasMore && !this.loading) {
                this.loading = true;
                // The next page is pageIndex + 1, e.g. page=1 right after a refresh.
                SimpleHttp.Request request = new SimpleHttp.GetRequest<DetailedFreeTime>(RuntimeEnv.format("/api/v2/free_time_flows?flow_type=%s&per_page=%d&page=%d", this.flowType, Integer.valueOf(UserInfoTimeAdapter.this.perPage), Integer.valueOf(this.pageIndex + 1))) {
                };
                // On success any returned items are appended, then paging state is updated whether
                // or not items came back.
                request.resultCallback = new SimpleHttp.ResultCallback2() {
                    @Override
                    public void onResult(Object obj) {
                        DetailedFreeTime detailedFreeTime = (DetailedFreeTime) obj;
                        if (detailedFreeTime != null) {
                            Collection<? extends DetailedFreeTime.Item> items = detailedFreeTime.getItems();
                            if (!(items != null ? items.isEmpty() : true)) {
                                UserInfoTimePresenter userInfoTimePresenter = UserInfoTimePresenter.this;
                                // A new list is built from the current data plus the new items, so
                                // the current list is not modified in place here.
                                ArrayList arrayList = new ArrayList(userInfoTimePresenter.getDataList());
                                List items2 = detailedFreeTime.getItems();
                                if (items2 == null) {
                                    items2 = EmptyList.INSTANCE;
                                }
                                arrayList.addAll(items2);
                                userInfoTimePresenter.updateDataList(arrayList);
                            }
                            UserInfoTimePresenter userInfoTimePresenter2 = UserInfoTimePresenter.this;
                            // pageIndex advances even when the page came back empty, so the next
                            // call asks for the following page.
                            userInfoTimePresenter2.pageIndex++;
                            userInfoTimePresenter2.loading = false;
                            // Example: with total 45 and perPage 20, the adapter holds 20, 40,
                            // then 45 items after a refresh and two next pages, if it holds every
                            // merged item. hasMore is then true, true, then false.
                            userInfoTimePresenter2.hasMore = detailedFreeTime.getTotal() > UserInfoTimePresenter.this.adapter.getDataCount();
                            return;
                        }
                        // A null response fails the Kotlin null check and throws from the
                        // callback.
                        Intrinsics.checkNotNullParameter(null, "response");
                        throw null;
                    }
                };
                request.failureCallback = new SimpleHttp.FailureCallback() {
                    @Override
                    public final void onFailure(int code, String str) {
                        // On failure pageIndex is not advanced, so the next call retries the same
                        // page; the server message is passed to ToastUtils.showToast.
                        UserInfoTimePresenter.this.loading = false;
                        ToastUtils.showToast(str);
                    }
                };
                SimpleHttp.instance.execute(request);
            }
        }

        public void refresh() {
            // A refresh is also ignored while a next-page load is running, since both use loading.
            if (!this.loading) {
                this.loading = true;
                // The loading state stays until the response switches the loader to content, empty
                // or error.
                this.loader.showLoading();
                // Always requests the first page, page 0; pageIndex is set back to 0 on every
                // successful refresh.
                SimpleHttp.Request request = new SimpleHttp.GetRequest<DetailedFreeTime>(RuntimeEnv.format("/api/v2/free_time_flows?flow_type=%s&per_page=%d&page=%d", this.flowType, Integer.valueOf(UserInfoTimeAdapter.this.perPage), Integer.valueOf(0))) {
                };
                request.resultCallback = new SimpleHttp.ResultCallback2() {
                    @Override
                    public void onResult(Object obj) {
                        DetailedFreeTime detailedFreeTime = (DetailedFreeTime) obj;
                        if (detailedFreeTime != null) {
                            Collection<? extends DetailedFreeTime.Item> items = detailedFreeTime.getItems();
                            boolean more = true;
                            if (!(items != null ? items.isEmpty() : true)) {
                                UserInfoTimePresenter userInfoTimePresenter = UserInfoTimePresenter.this;
                                // Replaces the existing list with the first page.
                                ArrayList arrayList = new ArrayList();
                                List items2 = detailedFreeTime.getItems();
                                if (items2 == null) {
                                    items2 = EmptyList.INSTANCE;
                                }
                                arrayList.addAll(items2);
                                userInfoTimePresenter.updateDataList(arrayList);
                                UserInfoTimePresenter.this.loader.showContent();
                            } else {
                                // An empty or missing item list clears the data and shows the empty state.
                                UserInfoTimePresenter.this.updateDataList(new ArrayList());
                                UserInfoTimePresenter.this.loader.showEmpty();
                            }
                            UserInfoTimePresenter userInfoTimePresenter2 = UserInfoTimePresenter.this;
                            userInfoTimePresenter2.pageIndex = 0;
                            userInfoTimePresenter2.loading = false;
                            // hasMore is cleared when the server total is at or below the rows
                            // held, e.g. total 0 after an empty page.
                            if (detailedFreeTime.getTotal() <= UserInfoTimePresenter.this.adapter.getDataCount()) {
                                more = false;
                            }
                            userInfoTimePresenter2.hasMore = more;
                            return;
                        }
                        Intrinsics.checkNotNullParameter(null, "response");
                        throw null;
                    }
                };
                request.failureCallback = new SimpleHttp.FailureCallback() {
                    @Override
                    public final void onFailure(int code, String str) {
                        // A failed refresh leaves the current list and pageIndex as they were and
                        // switches the loader to its error state.
                        UserInfoTimePresenter.this.loading = false;
                        ToastUtils.showToast(str);
                        UserInfoTimePresenter.this.loader.showError();
                    }
                };
                SimpleHttp.instance.execute(request);
            }
        }
    }

    /**
     * Looks up the row's start-time, title and update-time TextViews and throws naming the first
     * one missing; id tracks the last id tried for that message.
     */
    public final class TimeViewHolder extends RecyclerView.ViewHolder {
        public final ThreeTextBinding binding;

        public TimeViewHolder(View view) {
            super(view);
            int id = R.id.mini_user_info_time_start_time;
            TextView startTimeView = (TextView) view.findViewById(id);
            if (startTimeView != null) {
                id = R.id.mini_user_info_time_title;
                TextView titleView = (TextView) view.findViewById(id);
                if (titleView != null) {
                    id = R.id.mini_user_info_time_update_time;
                    TextView updateTimeView = (TextView) view.findViewById(id);
                    if (updateTimeView != null) {
                        ThreeTextBinding bind = new ThreeTextBinding((ConstraintLayout) view, startTimeView, titleView, updateTimeView);
                        Intrinsics.checkNotNullExpressionValue(bind, "MiniDetailedFreeTimeItemBinding.bind(itemView)");
                        this.binding = bind;
                        return;
                    }
                }
            }
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    public UserInfoTimeAdapter(int perPage, Context context) {
        super(context);
        this.perPage = perPage;
    }

    /**
     * Formats the row at position: the creation time as a date-time string and the duration as
     * unit text. It then fills three TextViews with strings picked by flow type.
     */
    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
        long createSeconds;
        ThreeTextBinding threeTextBinding = ((TimeViewHolder) viewHolder).binding;
        // dataList is the adapter's item list, indexed by the data position passed in.
        Object itemObject = this.dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(itemObject, "contentList[position]");
        DetailedFreeTime.Item item = (DetailedFreeTime.Item) itemObject;
        TimeFormatter timeFormatter = TimeFormatter.instance;
        Long createTime = item.getCreateTime();
        // A missing creation time becomes 0, which formats as the Unix epoch instant.
        if (createTime != null) {
            createSeconds = createTime.longValue();
        } else {
            createSeconds = 0;
        }
        DateFormatHolder dateFormatHolder = TimeFormatter.dateTimeFormat;
        // Times arrive in seconds and Date takes milliseconds, hence the factor 1000.
        Date date = new Date(createSeconds * 1000);
        String formatted;
        // the shared formatter is only used under its own lock
        synchronized (dateFormatHolder.format) {
            formatted = dateFormatHolder.format.format(date);
        }
        String startTime = formatted.toString();
        TimeFormatter timeFormatter2 = TimeFormatter.instance;
        Long updateFreeTime = item.getUpdateFreeTime();
        long updateSeconds = updateFreeTime != null ? updateFreeTime.longValue() : 0;
        StringBuilder sb = new StringBuilder();
        // The duration is built unit by unit from the largest bracket that fits, using the
        // TimeFormatter unit constants.
        long millis = 1000 * updateSeconds;
        // Durations under one second, including a missing value read as 0, show the literal "0".
        if (millis < 1000) {
            sb.append("0");
        } else if (millis < TimeFormatter.minuteMillis) {
            sb.append(ViewUtils.formatStringRes(R.string.time_count_second, Long.valueOf(millis / 1000)));
        } else if (millis < TimeFormatter.hourMillis) {
            // Integer division and remainder drop any fraction below a whole unit.
            long minutes = millis / TimeFormatter.minuteMillis;
            long seconds = millis % TimeFormatter.minuteMillis / 1000;
            sb.append(ViewUtils.formatStringRes(R.string.time_count_minute, Long.valueOf(minutes)));
            if (seconds > 0) {
                sb.append(ViewUtils.formatStringRes(R.string.time_count_second, Long.valueOf(seconds)));
            }
        } else if (millis < TimeFormatter.dayMillis) {
            long hours = millis / TimeFormatter.hourMillis;
            long minutes = millis % TimeFormatter.hourMillis / TimeFormatter.minuteMillis;
            long seconds = millis % TimeFormatter.minuteMillis / 1000;
            sb.append(ViewUtils.formatStringRes(R.string.time_count_hour, Long.valueOf(hours)));
            // Smaller units are appended only when nonzero, e.g. hours 2, minutes 0, seconds 5
            // gives the hour text followed by the second text.
            if (minutes > 0) {
                sb.append(ViewUtils.formatStringRes(R.string.time_count_minute, Long.valueOf(minutes)));
            }
            if (seconds > 0) {
                sb.append(ViewUtils.formatStringRes(R.string.time_count_second, Long.valueOf(seconds)));
            }
        } else if (millis < TimeFormatter.yearMillis) {
            long days = millis / TimeFormatter.dayMillis;
            // Each smaller unit comes from the remainder of the next larger one, so the parts
            // never overlap.
            long hours = millis % TimeFormatter.dayMillis / TimeFormatter.hourMillis;
            long minutes = millis % TimeFormatter.hourMillis / TimeFormatter.minuteMillis;
            long seconds = millis % TimeFormatter.minuteMillis / 1000;
            sb.append(ViewUtils.formatStringRes(R.string.time_count_day, Long.valueOf(days)));
            if (hours > 0) {
                sb.append(ViewUtils.formatStringRes(R.string.time_count_hour, Long.valueOf(hours)));
            }
            if (minutes > 0) {
                sb.append(ViewUtils.formatStringRes(R.string.time_count_minute, Long.valueOf(minutes)));
            }
            if (seconds > 0) {
                sb.append(ViewUtils.formatStringRes(R.string.time_count_second, Long.valueOf(seconds)));
            }
        }
        String durationText = sb.toString();
        Intrinsics.checkNotNullExpressionValue(durationText, "sb.toString()");
        // Only the exact flow type "consume" uses the play-consume labels. Any other value,
        // including null, takes the free-time labels, with the title from MiniConfig.
        if (Intrinsics.areEqual(item.getFlowType(), "consume")) {
            TextView titleView = threeTextBinding.time2;
            Intrinsics.checkNotNullExpressionValue(titleView, "miniUserInfoTimeTitle");
            titleView.setText(ViewUtils.getStringRes(R.string.mini_user_info_time_play_consume));
            TextView startTimeView = threeTextBinding.time1;
            Intrinsics.checkNotNullExpressionValue(startTimeView, "miniUserInfoTimeStartTime");
            startTimeView.setText(ViewUtils.formatStringRes(R.string.mini_user_info_time_start_time, startTime));
            TextView updateTimeView = threeTextBinding.time3;
            Intrinsics.checkNotNullExpressionValue(updateTimeView, "miniUserInfoTimeUpdateTime");
            updateTimeView.setText(ViewUtils.formatStringRes(R.string.mini_user_info_time_consume_time, durationText));
            return;
        }
        TextView titleView = threeTextBinding.time2;
        Intrinsics.checkNotNullExpressionValue(titleView, "miniUserInfoTimeTitle");
        titleView.setText(MiniConfig.INSTANCE.getFreeTimeName());
        TextView startTimeView = threeTextBinding.time1;
        Intrinsics.checkNotNullExpressionValue(startTimeView, "miniUserInfoTimeStartTime");
        startTimeView.setText(ViewUtils.formatStringRes(R.string.mini_user_info_time_obtained_time, startTime));
        TextView updateTimeView = threeTextBinding.time3;
        Intrinsics.checkNotNullExpressionValue(updateTimeView, "miniUserInfoTimeUpdateTime");
        updateTimeView.setText(ViewUtils.formatStringRes(R.string.mini_user_info_time_obtain_time, durationText));
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching; the RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mini_detailed_free_time_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(view…e_item, viewGroup, false)");
        return new TimeViewHolder(inflate);
    }

    @Override
    public int getDataViewType(int position) {
        // Every data row shares one layout, so its layout id doubles as the single view type.
        return R.layout.mini_detailed_free_time_item;
    }
}
