/*
 * Shows a dialog with a paged list of announcements and a detail area holding the chosen one's
 * title and HTML content. onCreateView builds the binding by hand. onViewCreated wires the
 * adapter, an AnnouncementPresenter and AnnouncementScrollListener to the list and requests page
 * 0; AnnouncementScrollListener requests later pages once the list reaches its bottom. Tapping an
 * item calls showAnnouncement, which marks it read in AnnouncementReadStore's preferences, moves
 * the adapter's selection and renders its content. On dismiss the ids in readAnnouncementIds are
 * checked against the read store, and the outcome goes to allReadListener.
 */
package announcement;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.mini.AnnouncementPresenter;
import com.netease.android.cloudgame.mini.R;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.MicroAnnouncements;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;

import app.announcement.databinding.MiniAnnouncementDialogBinding;
import app.webrtc.camera.ViewUtils;
import e.a.a.a.plugin.ServiceRegistry;
import app.login.session.LoginSessionStore;
import app.ui.contract.LoginService;
import app.ui.widget.UrlClickSpan;
import app.ui.decor.SpaceItemDecoration;
import app.utils.HtmlImageGetter;
import app.utils.HtmlTagHandler;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.text.StringsKt;

public final class AnnouncementDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView. Every other method and listener here reads its views through this
     * field, so none of them may run before the view is created.
     */
    public MiniAnnouncementDialogBinding binding;
    /**
     * Created in onViewCreated only when the context is an Activity; showAnnouncement reads it
     * without a null check.
     */
    public AnnouncementAdapter adapter;

    /**
     * Ids checked on dismiss. The set keeps insertion order and collapses duplicates, so an id
     * loaded twice is checked once.
     */
    public final Set<String> readAnnouncementIds = new LinkedHashSet<>();

    /**
     * Optional; when null, dismissing reports nothing.
     */
    public AllReadListener allReadListener;

    /**
     * A single instance is kept so showAnnouncement can remove and re-add the same listener on the
     * content scroll view without stacking copies.
     */
    public final ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * Receives true when no checked id is still unread.
     */
    public static interface AllReadListener {
        void onResult(boolean isEmpty);
    }

    public AnnouncementDialogFragment() {
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public final void onScrollChanged() {
                ScrollView contentScroll = getBinding(AnnouncementDialogFragment.this).scrollView;
                int scrollY = contentScroll.getScrollY();
                View topMask = getBinding(AnnouncementDialogFragment.this).dividerView;
                // dividerView is shown (0, VISIBLE) as soon as the content scroll view is scrolled
                // down at all, and gone (8, GONE) at scrollY 0.
                topMask.setVisibility(scrollY > 0 ? 0 : 8);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container, because the dialog attaches the returned root
        // itself.
        View view = inflater.inflate(R.layout.mini_announcement_dialog, container, false);
        // resId always holds the id of the view looked up last, so when a lookup returns null the
        // exception below names that view. For example, a missing anno_detail_title leaves resId
        // pointing at it.
        int resId = R.id.anno_close;
        ImageView closeButton = (ImageView) view.findViewById(resId);
        if (closeButton != null) {
            resId = R.id.anno_content_bottom_mask;
            View contentBottomMask = (View) view.findViewById(resId);
            if (contentBottomMask != null) {
                resId = R.id.anno_content_scroll;
                ScrollView contentScroll = (ScrollView) view.findViewById(resId);
                if (contentScroll != null) {
                    resId = R.id.anno_content_top_mask;
                    View contentTopMask = (View) view.findViewById(resId);
                    if (contentTopMask != null) {
                        resId = R.id.anno_detail_bg;
                        View detailBg = (View) view.findViewById(resId);
                        if (detailBg != null) {
                            resId = R.id.anno_detail_content;
                            TextView detailContent = (TextView) view.findViewById(resId);
                            if (detailContent != null) {
                                resId = R.id.anno_detail_title;
                                TextView detailTitle = (TextView) view.findViewById(resId);
                                if (detailTitle != null) {
                                    resId = R.id.anno_item_bottom_mask;
                                    View itemBottomMask = (View) view.findViewById(resId);
                                    if (itemBottomMask != null) {
                                        resId = R.id.anno_item_list;
                                        RecyclerView annoItemList = (RecyclerView) view.findViewById(resId);
                                        if (annoItemList != null) {
                                            resId = R.id.anno_item_top_mask;
                                            View itemTopMask = (View) view.findViewById(resId);
                                            if (itemTopMask != null) {
                                                // Built only when all ten child views were found.
                                                // The inflated root is cast to FrameLayout, so the
                                                // layout's root must be one.
                                                MiniAnnouncementDialogBinding miniAnnouncementDialogBinding = new MiniAnnouncementDialogBinding((FrameLayout) view, closeButton, contentBottomMask, contentScroll, contentTopMask, detailBg, detailContent, detailTitle, itemBottomMask, annoItemList, itemTopMask);
                                                this.binding = miniAnnouncementDialogBinding;
                                                binding.viewAdapter.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public final void onClick(View view) {
                                                        // The close button dismisses the dialog.
                                                        AnnouncementDialogFragment.this.dismiss();
                                                    }
                                                });
                                                // The binding's root becomes the fragment's view.
                                                FrameLayout rootLayout = binding.item;
                                                return rootLayout;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above failed.
        String resourceName = view.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Activity activity;
        Context context = getContext();
        // Without an Activity context nothing is set up: adapter stays null and no page is
        // requested.
        if (!(context instanceof Activity) || (activity = (Activity) context) == null) {
            return;
        }

        adapter = new AnnouncementAdapter(activity);
        // Passes false, so tapping an item does not scroll the list to it.
        adapter.listener = new AnnouncementAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view2, MicroAnnouncements.Announcement announcement) {
                showAnnouncement(announcement, false);
            }
        };

        MiniAnnouncementDialogBinding miniAnnouncementDialogBinding = binding;
        SpaceItemDecoration spaceDecoration = new SpaceItemDecoration();
        int dp12 = ViewUtils.dpToPx(12);
        // Spacing of 12 dp fills the first two slots and 0 the last two; the decoration applies it
        // to the list items.
        spaceDecoration.spacing = spaceDecoration.new Spacing(dp12, dp12, 0, 0);
        miniAnnouncementDialogBinding.recyclerView.addItemDecoration(spaceDecoration);
        MiniAnnouncementDialogBinding viewBinding = binding;
        RecyclerView annoItemList = viewBinding.recyclerView;
        AnnouncementAdapter announcementAdapter = adapter;
        annoItemList.setAdapter(announcementAdapter);
        MiniAnnouncementDialogBinding viewBinding2 = binding;
        RecyclerView annoItemList2 = viewBinding2.recyclerView;
        // With no item animator, the notifyItemChanged calls in showAnnouncement rebind rows
        // without the default change animation.
        annoItemList2.setItemAnimator(null);
        MiniAnnouncementDialogBinding viewBinding3 = binding;
        RecyclerView annoItemList3 = viewBinding3.recyclerView;
        // Orientation 1 is vertical, and the layout is not reversed.
        annoItemList3.setLayoutManager(new LinearLayoutManager(activity, 1, false));
        Bundle bundle = getArguments();
        // SHOW_POPUP defaults to false when there are no arguments or the key is absent.
        AnnouncementPresenter announcementPresenter = new AnnouncementPresenter(this, bundle != null ? bundle.getBoolean("SHOW_POPUP", false) : false, adapter);
        MiniAnnouncementDialogBinding viewBinding4 = binding;
        // Pages after the first are requested by this listener. It shares the presenter's loading,
        // hasMore and pageIndex state with the callbacks.
        viewBinding4.recyclerView.addOnScrollListener(new AnnouncementScrollListener(announcementPresenter, this));

        announcementPresenter.attach(this);
        // The loading flag stops a second request while one is in flight. Page 0 of 20 items is
        // requested for the configured game id, and both callbacks are handed the presenter.
        if (!announcementPresenter.loading) {
            announcementPresenter.loading = true;
            SimpleHttp.getApi().requestPage(MicroAnnouncements.class, ServiceRegistry.getService(LoginService.class).getConfig(ConfigKey.GAME_ID), 0, 20, new AnnouncementListCallback(announcementPresenter), new AnnouncementFailureCallback(announcementPresenter));
        }
    }

    @Override // androidx.fragment.app.DialogFragment, android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        // The dialog is dismissed (allowing state loss) before the read state is reported.
        super.onDismiss(dialog);
        if (allReadListener != null) {
            // Reports true only when every loaded announcement has been read
            Set<String> readSet = readAnnouncementIds;
            // hasMore becomes true at the first id the read store reports unread, and the loop
            // stops there.
            boolean hasMore = false;
            for (String str : readSet) {
                AnnouncementReadStore readStore = AnnouncementReadStore.INSTANCE;
                if (!AnnouncementReadStore.isAnnouncementRead(str)) {
                    hasMore = true;
                    break;
                }
            }
            // With no ids the loop never runs, so isEmpty is true. With ids {a, b} where b is
            // unread, isEmpty is false.
            boolean isEmpty = !hasMore;

            allReadListener.onResult(isEmpty);
        }
    }

    /**
     * Marks item read for the current user, moves the adapter's highlight to it, optionally
     * scrolls the list to it, and renders its title and HTML content with clickable links.
     */
    public final void showAnnouncement(MicroAnnouncements.Announcement item, boolean scrollToItem) {
        AnnouncementReadStore readStore = AnnouncementReadStore.INSTANCE;
        String id = item.announcementId;
        LoginSessionStore sessionStore = LoginSessionStore.getInstance();
        String uid = sessionStore.getUid();
        // Read state is keyed by uid and announcement id, so each user's reads are kept apart; an
        // item with a null id is never marked read. For example, uid u1 and id a9 give the key
        // KEY_MINI_ANNO_HAS_READ_u1_a9.
        if (id != null) {
            SharedPreferences prefs = AnnouncementReadStore.prefs;
            String key = uid + "_" + id;
            String fullKey = "KEY_MINI_ANNO_HAS_READ_" + key;
            prefs.edit().putBoolean(fullKey, true).apply();
        }

        AnnouncementAdapter adapter = this.adapter;
        // l is the previously selected row and k the new one; -1 means the item was not found in
        // the list.
        int l = -1;
        int k = 0;

        // k counts up to the first entry whose id matches the item's under ViewUtils.isEqual, and
        // ends as -1 if none matches.
        Iterator<MicroAnnouncements.Announcement> selectListIterator = adapter.dataList.iterator();
        while (true) {
            if (!selectListIterator.hasNext()) {
                k = -1;
                break;
            } else if (ViewUtils.isEqual(selectListIterator.next().announcementId, item.announcementId)) {
                break;
            } else {
                k++;
            }
        }

        // With no current selection l stays -1; otherwise it is found the same way, using the old
        // selection's id.
        if (adapter.selectedAnnouncement != null) {
            l = 0;
            Iterator<MicroAnnouncements.Announcement> unselectListIterator = adapter.dataList.iterator();
            while (true) {
                if (!unselectListIterator.hasNext()) {
                    l = -1;
                    break;
                }
                String s1 = unselectListIterator.next().announcementId;
                MicroAnnouncements.Announcement announcement = adapter.selectedAnnouncement;
                if (ViewUtils.isEqual(s1, announcement != null ? announcement.announcementId : null)) {
                    break;
                } else {
                    l++;
                }
            }
        }

        // Only rows whose highlight changes are rebound. Moving from row 2 to row 5 refreshes both
        // rows; reselecting row 5 refreshes neither.
        if (k != l) {
            if (l != -1) {
                adapter.notifyItemChanged(l);
            }
            if (k != -1) {
                adapter.notifyItemChanged(k);
            }
        }

        // Assigned only after both searches, because l has to be computed from the previous
        // selection.
        adapter.selectedAnnouncement = item;

        if (scrollToItem) {
            MiniAnnouncementDialogBinding viewBinding = binding;
            // Scrolls to the row index k found above.
            viewBinding.recyclerView.scrollToPosition(k);
        }

        MiniAnnouncementDialogBinding viewBinding4 = binding;
        TextView textView = viewBinding4.contentText;
        String obj = item.title;
        // A null title shows as empty text.
        if (obj == null) {
            obj = "";
        }

        textView.setText(obj);

        MiniAnnouncementDialogBinding viewBinding2 = binding;
        TextView richTextView = viewBinding2.titleText;
        // Image loading and custom tags for the HTML below both target titleText, which is the
        // view that receives the HTML content.
        HtmlImageGetter htmlImageGetter = new HtmlImageGetter(richTextView);
        HtmlTagHandler htmlTagHandler = new HtmlTagHandler();
        MiniAnnouncementDialogBinding viewBinding3 = binding;
        ScrollView scrollView = viewBinding3.scrollView;

        MiniAnnouncementDialogBinding viewBinding5 = binding;
        TextView richTextView2 = viewBinding5.titleText;
        final ScrollView contentScroll = scrollView;
        final TextView contentView = richTextView2;

        MiniAnnouncementDialogBinding miniAnnouncementDialogBinding = binding;
        // The watcher is added before the HTML is set below, so setting it fires afterTextChanged.
        // The height check waits for the next layout pass, because the new content height is only
        // known after layout.
        miniAnnouncementDialogBinding.titleText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                contentScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed straight away, so the check runs once per text change instead of
                        // on every later layout.
                        contentScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // The bottom mask shows while the content is taller than the scroll view
                        boolean hasMore = contentScroll.getHeight() < contentView.getHeight() + contentView.getPaddingTop() + contentView.getPaddingBottom();

                        View bottomMask = AnnouncementDialogFragment.this.getBinding(AnnouncementDialogFragment.this).overlayView;
                        // For example, a scroll height of 400 against content of 380 plus padding
                        // 10 and 10 totals 400, which is not taller, so overlayView is gone;
                        // content of 381 makes it visible.
                        if (hasMore) {
                            bottomMask.setVisibility(View.VISIBLE);
                        } else {
                            bottomMask.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        MiniAnnouncementDialogBinding viewBinding6 = binding;
        TextView detailViewText = viewBinding6.titleText;
        String content = item.content;
        // Null content renders as an empty page.
        if (content == null) {
            content = "";
        }

        // API 24 and later use the flags form with flag 0; older versions use the form without
        // flags.
        detailViewText.setText(Build.VERSION.SDK_INT >= 24 ?
            Html.fromHtml(content, 0, htmlImageGetter, htmlTagHandler) :
            Html.fromHtml(content, htmlImageGetter, htmlTagHandler));

        // Each newly shown announcement starts at the top. Removing the listener before adding it
        // leaves exactly one registration however often this runs.
        contentScroll.setScrollY(0);
        contentScroll.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
        contentScroll.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);

        UrlClickSpan.Companion urlCompanion = UrlClickSpan.Companion;
        MiniAnnouncementDialogBinding viewBinding7 = binding;
        TextView detailViewLink = viewBinding7.titleText;

        // This colour is passed to the span helper as the link colour.
        int colorResId = ViewUtils.getColorRes(R.color.link_color);
        int color = colorResId;
        String urlPrefix = "http://";
        String securePrefix = "https://";
        final Fragment fragment = AnnouncementDialogFragment.this;
        UrlClickSpan.OnUrlClickListener urlClickListener = new UrlClickSpan.OnUrlClickListener() {
            @Override
            public void onUrlClick(View view, String url) {
                if (url != null && StringsKt.startsWith(url, urlPrefix, true)) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    fragment.startActivity(intent);
                }
                if (url != null && StringsKt.startsWith(url, securePrefix, true)) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    fragment.startActivity(intent);
                }
            }
        };
        // Spans are applied after the HTML text is set, so they cover the rendered content.
        UrlClickSpan.Companion.applyUrlSpans(urlCompanion, detailViewLink, true, color, urlClickListener, null, 16);
    }

    /**
     * Static accessor used by the listeners here and in AnnouncementScrollListener. It returns
     * null until onCreateView has assigned the field.
     */
    public static final MiniAnnouncementDialogBinding getBinding(AnnouncementDialogFragment fragment) {
        MiniAnnouncementDialogBinding binding = fragment.binding;
        return binding;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle endTime) {
        super.onCreate(endTime);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, used together with the announcement dialog
        // theme.
        setStyle(1, R.style.AppTheme_AnnoDialog);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
    }
}
