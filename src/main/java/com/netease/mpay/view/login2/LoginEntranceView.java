/*
 * Builds the grid of login or bind entry buttons inside the activity's more-channel panel. render
 * reads the model's entrance list. Up to six entries go into one grid. More are split into pages
 * of six, shown in a ViewPager with one indicator dot per page. Each grid is set up by
 * bindEntranceItems, whose adapter passes taps and label binding to the listener. updateDots
 * recolours the dots when a page is selected, and the model's mode then picks whether the logo or
 * the bind title is shown.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.mpay.R;
import com.netease.mpay.server.response.EntranceButton;
import com.netease.mpay.view.widget.GridSpacingItemDecoration;
import com.netease.mpay.view.widget.LoginEntranceAdapter;
import com.netease.mpay.view.widget.ViewListPagerAdapter;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginEntranceView extends BaseLoginView<LoginEntranceView.EntranceModel, LoginEntranceView.EntranceListener> {
    /**
     * Number of entries on each pager page; it also sets how far the last page is padded with
     * nulls.
     */
    private static final int ITEM_PER_PAGE = 6;

    /**
     * Input for render: mode picks the header, and entrances, which may be null, holds the buttons
     * in display order.
     */
    public static class EntranceModel {
        public EntranceMode mode;
        public ArrayList<EntranceButton> entrances;

        public EntranceModel(EntranceMode mode, ArrayList<EntranceButton> entrances) {
            this.mode = mode;
            this.entrances = entrances;
        }
    }

    /**
     * Callbacks used by the grids: onItemClick receives the value the adapter reports for a tap,
     * and onItemBind lets the caller fill in each item's label.
     */
    public interface EntranceListener extends BaseLoginListener {
        void onItemClick(int position);
        void onItemBind(View itemView, TextView channelTextView, final EntranceButton entranceButton);
    }

    public enum EntranceMode {
        LOGIN, BIND
    }

    public LoginEntranceView(Activity activity, EntranceModel data, EntranceListener listener) {
        // The root view is looked up in the activity, so the more-channel panel must already be in
        // the activity's content when this is constructed.
        super(activity, activity.findViewById(R.id.netease_mpay__login_more_channel), data, listener);
    }

    @Override
    public void render() {
        // A null list counts as empty; with no entries render returns before touching any view, so
        // the header visibility is also left unchanged.
        int entranceCount = data.entrances != null ? data.entrances.size() : 0;
        if (entranceCount < 1) {
            return;
        }
        // Up to six entries fit in one grid with no pager or dots; seven or more take the paged
        // branch.
        if (entranceCount <= 6) {
            ViewGroup rootViewGroup =  rootView.findViewById(R.id.netease_mpay__login_entrance_container);
            View itemsView = LayoutInflater.from(activity).inflate(R.layout.netease_mpay__login_entrance_list, null);
            rootViewGroup.addView(itemsView);
            bindEntranceItems(itemsView, data.entrances);
        } else {
            ViewGroup rootViewGroup =  rootView.findViewById(R.id.netease_mpay__login_entrance_container);

            View itemsPagerView = LayoutInflater.from(activity).inflate(R.layout.netease_mpay__login_entrance_pager, null);
            rootViewGroup.addView(itemsPagerView);

            final ArrayList<View> itemsViewList = new ArrayList<>();
            // Steps through the list six at a time, inflating one page per step; for 8 entries the
            // steps are i = 0 and i = 6, giving two pages.
            for (int i = 0; i < data.entrances.size(); i += ITEM_PER_PAGE) {
                View itemsView = LayoutInflater.from(activity).inflate(R.layout.netease_mpay__login_entrance_list_in_page, null);
                List<EntranceButton> entrancesInPage;
                if (i + ITEM_PER_PAGE <= data.entrances.size()) {
                    // A full page is a view onto the model's list, not a copy.
                    entrancesInPage = data.entrances.subList(i, i + ITEM_PER_PAGE);
                } else {
                    entrancesInPage = new ArrayList<>();
                    // For 8 entries this copies entries 6 and 7 and then adds four nulls, so the
                    // page still holds six items and bindEntranceItems picks two columns for it.
                    entrancesInPage.addAll(data.entrances.subList(i, data.entrances.size()));
                    // pad the last page so it keeps the full grid layout
                    for (int j = entrancesInPage.size(); j < ITEM_PER_PAGE; ++j) {
                        entrancesInPage.add(null);
                    }
                }
                bindEntranceItems(itemsView, entrancesInPage);
                itemsViewList.add(itemsView);
            }

            ViewPager itemsViewPager = itemsPagerView.findViewById(R.id.netease_mpay__login_entrance_pager);
            final LinearLayout dotsContainer = itemsPagerView.findViewById(R.id.netease_mpay__login_entrance_dots);

            Resources resources = activity.getResources();
            int dotSize = resources.getDimensionPixelSize(R.dimen.netease_mpay__space_6);
            int dotMargin = resources.getDimensionPixelSize(R.dimen.netease_mpay__space_9);

            // One dot per page; each dot after the first gets a left margin so the row is evenly
            // spaced.
            for (int i = 0; i < itemsViewList.size(); ++i) {
                View dot = new View(activity);
                LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                dotLayoutParams.setMargins(i > 0 ? dotMargin : 0, 0, 0, 0);
                dot.setLayoutParams(dotLayoutParams);
                dotsContainer.addView(dot);
            }
            // Marks the first dot as selected to match the page the pager starts on.
            updateDots(dotsContainer, 0);

            itemsViewPager.setAdapter(new ViewListPagerAdapter<>(itemsViewList));
            itemsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateDots(dotsContainer, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }


        // A null mode matches neither branch and leaves both header views as the layout set them.
        if (EntranceMode.BIND == data.mode) {
            rootView.findViewById(R.id.netease_mpay__login_logo).setVisibility(View.GONE);
            rootView.findViewById(R.id.netease_mpay__bind_title).setVisibility(View.VISIBLE);
        } else if (EntranceMode.LOGIN == data.mode) {
            rootView.findViewById(R.id.netease_mpay__login_logo).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.netease_mpay__bind_title).setVisibility(View.GONE);
        }
    }

    /**
     * Inner adapter that passes taps and label binding from grid items to the enclosing view's
     * listener.
     */
    public class EntranceAdapter extends LoginEntranceAdapter {
        public EntranceAdapter(List<EntranceButton> data) {
            super(LoginEntranceView.this.activity, data);
        }
        @Override
        public void onItemClick(int entranceType) {
            // Passes the received value to the listener's onItemClick unchanged.
            listener.onItemClick(entranceType);
        }

        @Override
        public void bindChannelTitle(View convertView, TextView channelTextView, EntranceButton entranceButton) {
            listener.onItemBind(convertView, channelTextView, entranceButton);
        }
    }

    public final void bindEntranceItems(View itemsView, List<EntranceButton> entrances) {
        RecyclerView recyclerView = itemsView.findViewById(R.id.netease_mpay__login_entrance_list);
        // More than three items use two columns, otherwise one; padded pages always hold six
        // items, so they always get two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, entrances.size() > 3 ? 2 : 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        RecyclerView.Adapter adapter = new EntranceAdapter(entrances);
        recyclerView.setAdapter(adapter);

        ArrayList<String> analyticsIdList = new ArrayList<>();
        // One analytics key per item, in list order; null padding items get an empty string, so
        // the key list is as long as the item list.
        for (EntranceButton entrance : entrances) {
            String keyString = entrance == null ? "" : StatTracker.keyOf(entrance.entranceType);
            analyticsIdList.add(keyString);
        }
        StatTracker.getInstance().tagRecyclerView(recyclerView, analyticsIdList);

        Resources resources = activity.getResources();
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.netease_mpay__space_20),
                resources.getDimensionPixelSize(R.dimen.netease_mpay__space_8))
        );
        // Declares that adapter changes do not change the RecyclerView's own size, so RecyclerView
        // can skip relayout of the list itself.
        recyclerView.setHasFixedSize(true);
    }

    public final void updateDots(LinearLayout dotsContainer, int position) {
        // In landscape, or with no container, the dots keep whatever background they already had.
        if (WidgetUtils.isLandscape(activity) || dotsContainer == null) {
            return;
        }
        for (int i = 0; i < dotsContainer.getChildCount(); ++i) {
            View dot = dotsContainer.getChildAt(i);
            if (dot == null) {
                continue;
            }
            // The dot whose index equals the selected page gets the selected drawable and every
            // other dot the unselected one; on page 1 of 2, dot 0 is unselected and dot 1 is
            // selected.
            WidgetUtils.setBackgroundSkinned(activity, dot,
                    position == i ? R.drawable.netease_mpay__dot_icon_page_selected :
                            R.drawable.netease_mpay__dot_icon_page_un_selected, true);
        }
    }
}
