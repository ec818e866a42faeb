/*
 * Shows one submitted feedback entry together with the support reply to it. onCreateView inflates
 * the layout, looks up every required view, wraps them in a StatusCardBinding and attaches two
 * FaqDetailClickListener instances that forward to the public back and new-feedback listener
 * fields. onViewCreated then reads the entry from the FAQ_DETAIL argument and fills in the texts.
 * If the entry is marked replied, it also sends a PATCH that marks the reply as read, and the
 * shared ReplyRead callbacks handle the outcome. The binding field is set only when onCreateView
 * completes, so onViewCreated depends on running after it.
 */
package gaming.faq.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.gaming.ui.binding.StatusCardBinding;
import app.http.cache.RuntimeEnv;
import app.webrtc.camera.ViewUtils;

import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.gaming.data.FeedbacksResponse;
import com.netease.android.zennorio.network.SimpleHttp;

public final class FaqDetailFragment extends Fragment {

    /**
     * Invoked with the bound descText view when that view is clicked; if it is left null, the
     * click does nothing.
     */
    public View.OnClickListener newFaqClickListener;

    /**
     * Invoked with the bound icon view when the back icon is clicked; if it is null, the click is
     * ignored.
     */
    public View.OnClickListener backClickListener;

    /**
     * Assigned only at the end of a successful onCreateView and null before that.
     */
    public StatusCardBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.gaming_faq_detail, group, false);
        // i always holds the id currently being looked up, so when any lookup returns null,
        // control falls through to the exception below with that id still in i.
        int i = R.id.gaming_fag_detail_desc;
        TextView descText = (TextView) view.findViewById(i);
        if (descText != null) {
            i = R.id.gaming_fag_detail_reply;
            TextView replyText = (TextView) view.findViewById(i);
            if (replyText != null) {
                i = R.id.gaming_faq_detail_new;
                TextView newFaqText = (TextView) view.findViewById(i);
                if (newFaqText != null) {
                    i = R.id.gaming_faq_item_time;
                    TextView timeText = (TextView) view.findViewById(i);
                    if (timeText != null) {
                        i = R.id.gaming_faq_reply_time;
                        TextView replyTimeText = (TextView) view.findViewById(i);
                        if (replyTimeText != null) {
                            i = R.id.gaming_mobile_faq_back;
                            ImageView backIcon = (ImageView) view.findViewById(i);
                            if (backIcon != null) {
                                i = R.id.none_use_id_1;
                                FrameLayout maskLayout = (FrameLayout) view.findViewById(i);
                                if (maskLayout != null) {
                                    i = R.id.none_use_id_2;
                                    View noUseView1 = view.findViewById(i);
                                    if (noUseView1 != null) {
                                        i = R.id.none_use_id_3;
                                        View noUseView2 = view.findViewById(i);
                                        if (noUseView2 != null) {
                                            // Reached only when all nine views were found. The
                                            // root is cast to ConstraintLayout, so the layout's
                                            // root element must be one.
                                            StatusCardBinding binding = new StatusCardBinding((ConstraintLayout) view,
                                              descText, replyText, newFaqText, timeText, replyTimeText,
                                              backIcon, maskLayout, noUseView1, noUseView2);
                                            // Passing this instead of the listeners themselves
                                            // lets each click read the fragment's fields at click
                                            // time, so a host may set them after the view is
                                            // built.
                                            binding.iconView.setOnClickListener(new FaqDetailClickListener(0, this));
                                            binding.descText.setOnClickListener(new FaqDetailClickListener(1, this));
                                            this.binding = binding;
                                            return binding.rootView;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every missing view ends here. getResourceName turns the failing id into its resource
        // name for the message; for example, a missing back icon reports the
        // gaming_mobile_faq_back entry.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Object item = null;
        // The arguments may be absent; item then stays null and no text is filled in.
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            item = bundle2.getSerializable("FAQ_DETAIL");
        }

        if (item != null) {
            // A value of any other type stored under FAQ_DETAIL is treated as absent instead of
            // failing the cast below.
            if (!(item instanceof FeedbacksResponse.Item)) item = null;
        }
        FeedbacksResponse.Item item1 = (FeedbacksResponse.Item) item;
        if (item1 != null) {
            TextView textView = binding.titleText;
            textView.setText(item1.getDescription());
            TextView textView2 = binding.timeText;
            // The times are multiplied by 1000 before formatting, so they are read as seconds; a
            // createTime of 60 becomes 60000 ms, one minute after the epoch.
            textView2.setText(ViewUtils.formatTime(item1.getCreateTime() * 1000, "yyyy-MM-dd HH:mm:ss"));
            TextView textView3 = binding.subtitleText;
            // The reply is shown after a fixed label, and the reply time below uses the same
            // seconds-to-milliseconds format.
            textView3.setText("云游戏官方客服：" + item1.getReply());
            TextView textView4 = binding.statusText;
            textView4.setText(ViewUtils.formatTime(item1.getReplyTime() * 1000, "yyyy-MM-dd HH:mm:ss"));
            // Tell the server that the reply has been read
            if ("replied".equals(item1.getReplyStatus())) {
                // Only an entry whose status equals exactly "replied" triggers the request. The
                // request targets the feedbacks path formatted through RuntimeEnv and sets
                // reply_status to replied-read for this entry.
                MarkRepliedReadRequest request = new MarkRepliedReadRequest(RuntimeEnv.format("/api/v2/feedbacks"));
                String feedbackId = item1.getFeedbackId();
                // A null feedback id is sent as an empty string rather than left out.
                request.params.put("feedback_id", feedbackId == null ? "" : feedbackId);
                request.params.put("reply_status", "replied-read");
                request.resultCallback = ReplyReadSuccessCallback.INSTANCE;
                request.failureCallback = ReplyReadErrorCallback.INSTANCE;
                // The request is not awaited. On success the shared callback posts an event, and a
                // failure is ignored.
                SimpleHttp.instance.execute(request);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
