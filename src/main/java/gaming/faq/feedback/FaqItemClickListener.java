/*
 * Handles a tap on one row of the feedback history list: it hides that row's divider view, then
 * asks the hosting FaqActivity to open the detail screen for the row's item. Each row gets its own
 * instance holding its binding, adapter and item.
 */
package gaming.faq.feedback;

import android.view.View;

import com.netease.android.zennorio.gaming.data.FeedbacksResponse;
import com.netease.android.zennorio.gaming.faq.FaqActivity;
import com.netease.android.cloudgame.gaming.faq.FaqHistoryFragment;

import app.gaming.ui.binding.NoticeCardBinding;

public final class  FaqItemClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        NoticeCardBinding binding = this.binding;
        View red = binding.divider;
        // The divider is hidden before the listener check, so it is hidden even when no activity
        // listener is attached.
        red.setVisibility(View.GONE);
        FaqHistoryFragment fragment = fragmentHolder.historyFragment;
        FaqActivity.HistoryListener listener = fragment.activityListener;
        // The listener is cast to FaqItemClickHandler to reach its activity; any other
        // HistoryListener implementation would make this cast throw.
        if (listener != null) {
            FaqActivity.showDetail(((FaqActivity.FaqItemClickHandler) listener).activity, item);
        }
    }

    public FaqItemClickListener(NoticeCardBinding binding, FaqHistoryFragment.FaqHistoryAdapter fragment, FeedbacksResponse.Item item) {
        this.binding = binding;
        this.fragmentHolder = fragment;
        this.item = item;
    }

    public final NoticeCardBinding binding;
    public final FaqHistoryFragment.FaqHistoryAdapter fragmentHolder;
    public final FeedbacksResponse.Item item;
}
