/*
 * Lets the user pick a key mapping for a pending request. A SelectRequest carrying a callback, a
 * title and a panel status is posted on the global bus. Once it is passed to setSelectRequest, the
 * request is kept while the keyboard or game-pad panel shows; each panel is inflated into this
 * layout on first use and only toggled after that. Picks arrive at the bus-subscribed
 * on(KeyMappingItem). In combine mode they fill up to three CombineController slots; otherwise
 * they go to the request's callback, after which the request is dropped and the view hides.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;
import app.gaming.ball.QuitDialogController;
import app.gaming.menu.ClearClickListener;
import app.gaming.menu.PageChangeListener;
import app.webrtc.camera.ViewUtils;

import java.util.ArrayList;

public final class KeySelectorView extends FrameLayout {
    public final GamePadHolder gamePadHolder = new GamePadHolder();
    public final KeyboardHolder keyboardHolder = new KeyboardHolder();
    /**
     * Its active flag decides in on(KeyMappingItem) whether a pick is collected for combining or
     * delivered at once.
     */
    public final CombineController combineController = new CombineController();

    @Nullable
    public TextView titleView = null;

    /**
     * Receives the next delivered result; null when nothing waits, and setResult clears it after
     * every pick or cancel.
     */
    @Nullable
    public SelectRequest pendingRequest = null;

    public KeySelectorView(@NonNull Context context) {
        super(context, null, 0);
        initBackground();
        initBackground();
        initBackground();
    }

    public final void initBackground() {
        setBackgroundColor(0xFF1D1D1D);
        // Passing null still makes the view clickable, so taps on the panel background are
        // consumed instead of reaching views behind it.
        setOnClickListener(null);
    }

    /**
     * Shortcut with the default highlighted title and no initial item; postSelectRequest takes
     * both explicitly.
     */
    public static void postSelect(@NonNull ResultCallback2 callback,
                                  @NonNull Status status, boolean disableCombine) {
        SpannableStringBuilder span = ViewUtils.highlightSpan(
                R.string.gaming_virtual_setting_title,
                6,
                6);
        postSelectRequest(callback, status, span, disableCombine, null);
    }

    /**
     * Only posts the request on the global bus; the view changes once setSelectRequest is given
     * the request.
     */
    public static void postSelectRequest(@NonNull ResultCallback2 callback,
                                  @NonNull Status status,
                                  @NonNull SpannableStringBuilder title,
                                  boolean disableCombine,
                                  @Nullable KeyMappingItem initialItem) {
        ((DefaultEventBus) EventBuses.globalBus).post(
                new SelectRequest(callback, status, title, disableCombine, initialItem)
        );
    }

    /**
     * Takes a request from the bus: it is kept until a key is picked, its title is shown and the
     * panel it names is opened; combining starts switched off.
     */
    public final void setSelectRequest(SelectRequest request) {
        pendingRequest = request;
        if (titleView != null) {
            titleView.setText(request.title);
        }
        setStatus(request.status);
        // Leaving combine mode empties the collected keys and broadcasts false, which hides
        // KeySelectorCombineDisableView; if combining was already off, nothing is posted.
        if (combineController.active) {
            combineController.active = false;
            combineController.combineKeys.clear();
            CombineController.postCombineStatus(false);
        }
    }

    /**
     * Cancel handler: a null key skips the callback but still clears the request and hides the
     * view.
     */
    public void resetSelection(@Nullable View view) {
        setResult(null);
    }

    private void setResult(@Nullable KeyMappingItem key) {
        // The callback runs only when a request is pending, it has a callback, and the key is
        // non-null.
        if (pendingRequest != null && pendingRequest.callback != null && key != null) {
            pendingRequest.callback.onItemSelected(key);
        }
        // Cleared whatever happened, so a later pick without a new request reaches no callback.
        pendingRequest = null;
        setStatus(Status.IDLE);
    }

    public final void setStatus(Status status) {
        setVisibility(Status.IDLE.equals(status) ? GONE : VISIBLE);

        KeyboardHolder keyboardHolder = this.keyboardHolder;
        // The keyboard panel is inflated once, on the first KEYBOARD status; rootView then stays
        // set, so later calls only toggle visibility.
        if (Status.KEYBOARD.equals(status) && keyboardHolder.rootView == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.gaming_view_key_selector_keyboard, this);
            keyboardHolder.rootView = findViewById(R.id.gaming_view_key_selector_keyboard_root);
            keyboardHolder.indicator = keyboardHolder.rootView.findViewById(R.id.gaming_view_key_selector_keyboard_hint);
            keyboardHolder.textTab = keyboardHolder.rootView.findViewById(R.id.gaming_view_key_selector_keyboard_text);
            keyboardHolder.textTab.setOnClickListener(keyboardHolder::onTextTabClick);
            // Page 0 is the text page, so its tab starts selected.
            keyboardHolder.textTab.setSelected(true);
            keyboardHolder.numberTab = keyboardHolder.rootView.findViewById(R.id.gaming_view_key_selector_keyboard_number);
            keyboardHolder.numberTab.setOnClickListener(keyboardHolder::onNumberTabClick);
            keyboardHolder.mouseTab = keyboardHolder.rootView.findViewById(R.id.gaming_view_key_selector_keyboard_mouse);
            keyboardHolder.mouseTab.setOnClickListener(keyboardHolder::onMouseTabClick);
            keyboardHolder.pager = keyboardHolder.rootView.findViewById(R.id.gaming_view_key_selector_keyboard_pager);
            // The adapter needs the activity's support FragmentManager, so with any other context
            // the pager gets no adapter and shows no pages.
            if (getContext() instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) getContext();
                keyboardHolder.pager.setAdapter(new KeyboardPagerAdapter(fragmentActivity.getSupportFragmentManager()));
                keyboardHolder.pager.addOnPageChangeListener(new PageChangeListener(keyboardHolder));
            }
        }
        // Runs for every status, so GAME_PAD or IDLE hides an already inflated keyboard panel.
        if (keyboardHolder.rootView != null) {
            keyboardHolder.rootView.setVisibility(Status.KEYBOARD.equals(status) ? VISIBLE : GONE);
        }

        GamePadHolder gamePadHolder = this.gamePadHolder;
        // Same inflate-once rule for the game-pad panel; the visibility step below hides it for
        // any other status.
        if (Status.GAME_PAD.equals(status) && gamePadHolder.panelView == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.gaming_view_key_selector_game_pad, this);
            gamePadHolder.panelView = findViewById(R.id.gaming_view_key_selector_game_pad_root);
        }
        if (gamePadHolder.panelView != null) {
            gamePadHolder.panelView.setVisibility(Status.GAME_PAD.equals(status) ? VISIBLE : GONE);
        }
    }

    @Subscribe("on select result")
    public final void on(@NonNull KeyMappingItem item) {
        CombineController controller = this.combineController;
        if (controller.active) {
            // At most three keys are kept: when the list is full the third is replaced, e.g. [A,
            // B, C] plus D gives [A, B, D].
            if (controller.combineKeys.size() >= 3) {
                controller.combineKeys.remove(2);
            }
            controller.combineKeys.add(item);
            controller.refreshSlots();
        }
        // In combine mode the pick stays in the slots, and no result is delivered until
        // onUseCombine.
        if (controller.active) return;
        setResult(item);
    }

    @Override
    public final void onAttachedToWindow() {
        // Registration lasts until onDetachedFromWindow, so picks are handled only while this view
        // is attached.
        super.onAttachedToWindow();
        ((DefaultEventBus) EventBuses.globalBus).register(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((DefaultEventBus) EventBuses.globalBus).unregister(this);
    }

    /**
     * An inner class, so its handlers can end the request through the enclosing view's setResult;
     * the button and slot views may be null, and refreshSlots skips those.
     */
    public final class CombineController {
        public View panelView = null;
        public boolean active = false;
        public Button combineButton;
        /**
         * Ordered keys, slot 1 first; on(KeyMappingItem) keeps the size at three or fewer.
         */
        public final ArrayList<KeyMappingItem> combineKeys = new ArrayList<>(3);

        public PlaceHolderKeyView slot1View;
        public PlaceHolderKeyView slot2View;
        public PlaceHolderKeyView slot3View;

        /**
         * KeySelectorCombineDisableView shows itself on true and goes GONE on false.
         */
        public static void postCombineStatus(boolean active) {
            ((DefaultEventBus) EventBuses.globalBus).post(new KeySelectorButton.KeyCombineStatusEvent(active));
        }

        public void onClearAll(View view) {
            // With nothing to clear, no confirmation appears; otherwise clearing is left to the
            // dialog's confirm action, which is given a ClearClickListener bound to this
            // controller.
            if (combineKeys.isEmpty()) return;
            new QuitDialogController.QuitParams(R.string.gaming_sure_clean_all_combine_key)
                .setCancelTextRes(R.string.gaming_quit_cancel)
                .setSureAction(R.string.gaming_quit_sure,
                                new ClearClickListener(this))
                .show();

        }

        public void onUseCombine(@Nullable View view) {
            // Any non-empty list, even a single key, is wrapped in one KeyMappingItem and
            // delivered through setResult, which ends the request and hides the view.
            if (combineKeys.isEmpty()) return;
            setResult(new KeyMappingItem(combineKeys));
        }

        public void onRemoveFirst(@Nullable View view) {
            // Removal shifts later keys down, e.g. [A, B, C] becomes [B, C], and slot 3 shows
            // empty after refreshSlots.
            if (combineKeys.size() < 1) return;
            combineKeys.remove(0);
            refreshSlots();
        }

        public void onRemoveSecond(@Nullable View view) {
            // Each remove guard checks that its slot is filled, so a tap on an empty slot does
            // nothing.
            if (combineKeys.size() < 2) return;
            combineKeys.remove(1);
            refreshSlots();
        }

        public void onRemoveThird(@Nullable View view) {
            if (combineKeys.size() < 3) return;
            combineKeys.remove(2);
            refreshSlots();
        }

        public final void refreshSlots() {
            if (combineButton != null) {
                // Enabled from two keys up, so a single key is not offered as a combination.
                combineButton.setEnabled(combineKeys.size() >= 2);
            }
            if (slot1View != null) {
                // Slots past the list size are bound with null, e.g. with two keys slot 3 gets
                // null.
                KeyMappingItem item = null;
                if (combineKeys.size() >= 1) {
                    item = combineKeys.get(0);
                }
                combineKeys.size();
                slot1View.bindItem(item);
            }
            if (slot2View != null) {
                KeyMappingItem item = null;
                if (combineKeys.size() >= 2) {
                    item = combineKeys.get(1);
                }
                combineKeys.size();
                slot2View.bindItem(item);
            }
            if (slot3View != null) {
                KeyMappingItem item = null;
                if (combineKeys.size() >= 3) {
                    item = combineKeys.get(2);
                }
                combineKeys.size();
                slot3View.bindItem(item);
            }
        }
    }

    public static final class GamePadHolder {
        public View panelView;
    }

    public static final class KeyboardPagerAdapter extends FragmentPagerAdapter {

        public KeyboardPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        /** Each page is a PageFragment that inflates the key layout named by its "id" argument. */
        @NonNull
        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // Position 0 is text, 1 is mouse and anything else is number, the same order the tab
            // click handlers use.
            args.putInt("id", position == 0 ? R.layout.gaming_view_key_selector_page_text
                    : position == 1 ? R.layout.gaming_view_key_selector_page_mouse
                    : R.layout.gaming_view_key_selector_page_number);
            PageFragment fragment = new PageFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static final class PageFragment extends Fragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // With no arguments, or the -1 default for a missing id, the page shows no view.
            if (getArguments() == null) return null;
            int res = getArguments().getInt("id", -1);
            if (res == -1) return null;
            return inflater.inflate(res, container, false);
        }
    }

    public static final class KeyboardHolder {
        public View rootView;
        public View indicator;
        public TextView numberTab;
        public TextView textTab;
        public TextView mouseTab;
        public ViewPager pager;

        public void onTextTabClick(@Nullable View view) {
            // Each tab click moves the pager and the highlight together; the index passed here is
            // the page position.
            pager.setCurrentItem(0);
            updateTabs(0);
        }

        public void onMouseTabClick(@Nullable View view) {
            pager.setCurrentItem(1);
            updateTabs(1);
        }

        public void onNumberTabClick(@Nullable View view) {
            pager.setCurrentItem(2);
            updateTabs(2);
        }

        public final void updateTabs(int index) {
            // The indicator moves only when it has ConstraintLayout params; tab selection below
            // updates either way.
            if (indicator.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) indicator.getLayoutParams();
                int leftMargin;
                if (index == 0) {
                    leftMargin = textTab.getLeft() + (textTab.getWidth() / 2);
                } else if (index == 2) {
                    leftMargin = numberTab.getLeft() + (numberTab.getWidth() / 2);
                } else {
                    leftMargin = mouseTab.getLeft() + (mouseTab.getWidth() / 2);
                }
                // Centres the indicator on the tab: a tab at left 100 with width 80 has its centre
                // at 140, so an indicator 20 wide gets margin 130.
                layoutParams.leftMargin = leftMargin - (indicator.getWidth() / 2);
                indicator.setLayoutParams(layoutParams);
            }
            textTab.setSelected(index == 0);
            // Index 1 is the mouse tab and 2 the number tab, matching the pager pages.
            numberTab.setSelected(index == 2);
            mouseTab.setSelected(index == 1);
        }
    }

    public interface ResultCallback2 {
        void onItemSelected(@NonNull KeyMappingItem item);
    }

    public enum Status {
        /**
         * IDLE hides the selector; the other two choose which panel setStatus inflates and shows.
         */
        IDLE, GAME_PAD, KEYBOARD;
    }

    /**
     * Posted on the bus as one object; setSelectRequest reads its status and title, and setResult
     * reads its callback.
     */
    public static final class SelectRequest {
        public final ResultCallback2 callback;
        @NonNull public final Status status;
        @NonNull public final SpannableStringBuilder title;
        public final boolean disableCombine;
        @Nullable public final KeyMappingItem initialItem;

        public SelectRequest(ResultCallback2 callback, @NonNull Status status,
                      @NonNull SpannableStringBuilder title, boolean disableCombine,
                      @Nullable KeyMappingItem initialItem) {
            this.callback = callback;
            this.status = status;
            this.title = title;
            this.disableCombine = disableCombine;
            this.initialItem = initialItem;
        }
    }
}
