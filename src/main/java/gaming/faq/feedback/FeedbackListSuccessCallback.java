/*
 * Appends one page of feedback history to the presenter's list and updates its paging state. New
 * items are added after a copy of the current list, and the combined list goes back through
 * updateDataList. The page counter then advances, loading is cleared, and hasMore is worked out
 * from the server's total.
 */
package gaming.faq.feedback;

import com.netease.android.zennorio.gaming.data.FeedbacksResponse;
import com.netease.android.cloudgame.gaming.faq.FaqHistoryFragment;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.presenter.AbstractListDataPresenter;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

public final class FeedbackListSuccessCallback<T> implements SimpleHttp.ResultCallback2<FeedbacksResponse> {
    @Override
    public void onResult(FeedbacksResponse o) {
        FeedbacksResponse response = o;
        List items;
        boolean isEmpty;
        // This labeled block sets isEmpty to true for both a null and an empty item list, so in
        // either case the list is left untouched.
        emptyCheck: {
            items = response.getItems();
            if (items != null) {
                if (!items.isEmpty()) {
                    isEmpty = false;
                    break emptyCheck;
                }
            }
            isEmpty = true;
        }
        if (!isEmpty) {
            AbstractListDataPresenter listPresenter = presenter;
            // A new list is built from a copy of getDataList() and then handed to updateDataList,
            // instead of adding to the presenter's list in place.
            List newList = new ArrayList(presenter.getDataList());
            FeedbacksResponse result = o;
            items = result.getItems();
            if (items == null) {
                items = EmptyList.INSTANCE;
            }
            newList.addAll(items);
            listPresenter.updateDataList(newList);
        }

        // page advances even when the page came back empty.
        presenter.page++;
        presenter.loading = false;
        // hasMore compares the server's total with the adapter's item count: a total of 25 with 20
        // rows gives true, and a total of 20 with 20 rows gives false.
        presenter.hasMore = response.getTotal() > presenter.adapter.getItemCount();
    }

    public FeedbackListSuccessCallback(FaqHistoryFragment.FaqHistoryPresenter presenter) {
        this.presenter = presenter;
    }

    public final FaqHistoryFragment.FaqHistoryPresenter presenter;
}
