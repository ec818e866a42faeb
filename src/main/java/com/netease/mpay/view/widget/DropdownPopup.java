/*
 * Shows a list of items in a PopupWindow pinned below or beside an anchor view, sizing the list to
 * at most maxVisibleItems rows. show() inflates the layout, sizes the window with applyListHeight,
 * then asks WidgetUtils to hide the soft keyboard; if that call returns false the window is shown
 * after 100 ms, otherwise PopupShowCallback arms layoutListener and the window appears on the next
 * change of the anchor's vertical position. A global layout listener registered in the constructor
 * watches that position and fires layoutListener. Subclasses supply bindItem for each row and
 * onDismissed, which runs 100 ms after the window closes.
 */
package com.netease.mpay.view.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.mpay.R;
import com.netease.mpay.widget.ChannelListAdapter;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.mpay.widget.shadow.ShadowLayout;

import java.util.ArrayList;

/**
 * Row binding is routed through ChannelListAdapter.PagedAdapter, which calls bindItem for each
 * visible item.
 */
abstract public class DropdownPopup<Data> {
    public PopupWindow popupWindow = null;
    public ListView listView;
    public ChannelListAdapter.PagedAdapter<Data> pagedAdapter;

    public ArrayList<Data> items;
    public int layoutRes;
    public int listViewId;
    public int itemLayoutRes;
    public int itemHeightRes;
    public int itemSpacingRes;
    public int maxVisibleItems;
    public int popupWidthRes;
    public View anchorView;
    public int offsetXRes;
    public int offsetYRes;
    public int shadowViewId;

    /**
     * Height is count rows plus count - 1 gaps; for example 5 items with maxVisibleItems 3, a 40
     * px row and 8 px spacing give 3 * 40 + 2 * 8 = 136 px. With a shadow box, its radius plus
     * distance is added and the box is resized to that total, which is also the returned popup
     * height.
     */
    public static int applyListHeight(Activity activity, ShadowLayout shadowBox, ListView listView,
                                      int count, int itemHeightRes, int itemSpacingRes, int maxVisibleItems) {
        if (count > maxVisibleItems) {
            count = maxVisibleItems;
        }
        int height;
        // Zero items yield zero height rather than a negative gap count.
        if (count == 0) {
            height = 0;
        } else {
            // item heights plus the spacing between consecutive items
            int itemsHeight = activity.getResources().getDimensionPixelSize(itemHeightRes) * count;
            height = activity.getResources().getDimensionPixelSize(itemSpacingRes) * (count - 1) + itemsHeight;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
        if (shadowBox != null) {
            ViewGroup.LayoutParams shadowParams = shadowBox.getLayoutParams();
            float shadowDistance = shadowBox.getShadowDistance();
            height += (int) (shadowBox.getShadowRadius() + shadowDistance);
            shadowParams.height = height;
            shadowBox.setLayoutParams(shadowParams);
        }
        return height;
    }

    public int measureHeight(Activity activity, View contentView) {
        ShadowLayout shadowBox;
        // A shadowViewId of 0 means the layout has no shadow box and only the list is sized.
        if (shadowViewId != 0) {
            shadowBox = (ShadowLayout) contentView
                    .findViewById(shadowViewId);
        } else {
            shadowBox = null;
        }
        return applyListHeight(activity, shadowBox, (ListView) contentView.findViewById(listViewId),
                items.size(), itemHeightRes,
                itemSpacingRes, maxVisibleItems);
    }
    public static interface ShowCallback {
        void onShown();
    }
    /**
     * Given to WidgetUtils.hideSoftInput; onHidden does not show the popup directly but arms a
     * one-shot layout listener, so the window is placed only after the anchor has moved to its
     * post-keyboard position.
     */
    public static class PopupShowCallback implements WidgetUtils.SoftInputHiddenCallback {
        public final DropdownPopup owner;
        public final int offsetX;
        public final int offsetY;
        public final ShowCallback callback;

        protected   PopupShowCallback(DropdownPopup owner, int offsetX, int offsetY, ShowCallback callback) {
            this.owner = owner;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.callback = callback;
        }

        public static class DeferredLayoutListener implements LayoutChangeListener {
            private final PopupShowCallback popupShowCallback;

            protected DeferredLayoutListener(PopupShowCallback popupShowCallback) {
                this.popupShowCallback = popupShowCallback;
            }

            @Override
            public void onLayoutChanged() {
                showAt(popupShowCallback.owner, popupShowCallback.offsetX
                        , popupShowCallback.offsetY, popupShowCallback.callback);
                // Clearing the listener makes the deferred show happen once; later anchor moves do
                // not reshow the popup.
                popupShowCallback.owner.layoutListener = null;
            }
        }
        @Override
        public void onHidden() {
            owner.layoutListener = new DeferredLayoutListener(this);
        }
    }
    /**
     * Runs the caller's onShown callback; showAt posts it 50 ms after the window is shown.
     */
    public static class DismissCallbackRunner implements Runnable {
        private final ShowCallback callback;

        protected DismissCallbackRunner(DropdownPopup owner, ShowCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (null != callback) {
                callback.onShown();
            }
        }
    }
    /**
     * Places the window's top-left corner at the anchor's position in its window plus the offsets;
     * it does nothing once popupWindow has been cleared by dismiss, so a delayed show after
     * dismissal is dropped.
     */
    public static void showAt(DropdownPopup popup, int offsetX, int offsetY, ShowCallback callback) {
        if (null != popup.popupWindow) {
            final int location[] = new int[2];
            popup.anchorView.getLocationInWindow(location);
            popup.popupWindow
                    .setAnimationStyle(R.style.NeteaseMpay_FadeAnimation);
            popup.popupWindow.showAtLocation(popup.anchorView, Gravity.TOP
                    | Gravity.LEFT, location[0] + offsetX, location[1]
                    + offsetY);
            if (null != callback) {
                new Handler().postDelayed(new DismissCallbackRunner(popup, callback), 50L);
            }
        }
    }

    /**
     * Set by PopupShowCallback.onHidden and cleared after it fires; null means anchor moves are
     * ignored.
     */
    public LayoutChangeListener layoutListener;

    public DropdownPopup(ArrayList<Data> items, int layoutRes, int listViewId,
                         int itemLayoutRes, int itemHeightRes, int itemSpacingRes,
                         int maxVisibleItems, int popupWidthRes, final View anchorView, int offsetXRes, int offsetYRes, int shadowViewId) {

        this.items = items;
        this.layoutRes = layoutRes;
        this.listViewId = listViewId;
        this.itemLayoutRes = itemLayoutRes;
        this.itemHeightRes = itemHeightRes;
        this.itemSpacingRes = itemSpacingRes;
        this.maxVisibleItems = maxVisibleItems;
        this.popupWidthRes = popupWidthRes;
        this.anchorView = anchorView;
        // Global layout fires for many reasons, so only a change in the anchor's window
        // y-coordinate counts; since lastTop starts at 0, the first layout with a non-zero top
        // also fires.
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private int lastTop = 0;

            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                DropdownPopup.this.anchorView.getLocationInWindow(location);
                if (location[1] != lastTop) {
                    lastTop = location[1];

                    // Read into a local once so a listener cleared during the call is not
                    // dereferenced twice.
                    LayoutChangeListener listener = layoutListener;
                    if (null != listener) {
                        listener.onLayoutChanged();
                    }
                }
            }
        });
        this.offsetXRes = offsetXRes;
        this.offsetYRes = offsetYRes;
        this.shadowViewId = shadowViewId;
    }

    /**
     * Uses a zero-space dimension for the horizontal offset and 0 for shadowViewId, so the popup
     * has no shadow box.
     */
    public DropdownPopup(ArrayList<Data> items, int layoutRes, int listViewId,
                         int itemLayoutRes, int itemHeightRes, int itemSpacingRes,
                         int maxVisibleItems, int popupWidthRes, final View anchorView, int offsetYRes) {
        this(items, layoutRes, listViewId, itemLayoutRes, itemHeightRes, itemSpacingRes,
                maxVisibleItems, popupWidthRes, anchorView, R.dimen.netease_mpay__space_0, offsetYRes, 0);
    }

    public abstract void bindItem(View view, Data data, int position);
    public abstract void onDismissed();

    public void onPopupCreated(Activity activity, PopupWindow popupWindow) {}

    public void show(final Activity activity, final ShowCallback callback) {
        // A window already showing is not rebuilt; only the list adapter below is recreated.
        if (null == popupWindow || !popupWindow.isShowing()) {
            final View contentView = LayoutInflater.from(activity).inflate(
                    layoutRes, null);
            // A width resource of -1 means the popup wraps its content.
            int width = popupWidthRes == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : activity.getResources().getDimensionPixelSize(
                    popupWidthRes);
            popupWindow = new PopupWindow(contentView, width, measureHeight(activity, contentView));
            // A fresh PopupWindow is not outside-touchable, so this call sets it touchable,
            // non-focusable and outside-touchable.
            setOutsideTouchEnabled(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // onDismissed is delayed 100 ms after the window closes rather than run inside
                    // the dismiss callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onDismissed();
                        }
                    }, 100L);
                }
            });

            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // With clipping off, the window may extend past the screen edges when the offsets push
            // it there.
            popupWindow.setClippingEnabled(false);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            final int offsetY = activity.getResources().getDimensionPixelSize(
                    offsetYRes);
            final int offsetX = activity.getResources().getDimensionPixelSize(
                    offsetXRes);

            // When hideSoftInput returns false, the popup is shown after a 100 ms delay; otherwise
            // showing is left to the PopupShowCallback passed in.
            if (!WidgetUtils.hideSoftInput(activity, new PopupShowCallback(this, offsetX, offsetY, callback))) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAt(DropdownPopup.this, offsetX, offsetY, callback);
                    }
                }, 100L);
            }
            onPopupCreated(activity, popupWindow);
            StatTracker.getInstance().watchPopup(popupWindow);
        }

        // Runs on every call, so calling show() on an open popup rebinds the current items to a
        // new PagedAdapter.
        listView = (ListView) popupWindow.getContentView().findViewById(
                listViewId);
        ChannelListAdapter.ItemAdapter.ItemBinder<Data> itemBinder = new ChannelListAdapter.ItemAdapter.ItemBinder<Data>() {
            @Override
            public void bind(View view, Data data, int position) {
                DropdownPopup.this.bindItem(view, data, position);
            }
        };
        pagedAdapter = new ChannelListAdapter.PagedAdapter<Data>(activity,
                listView, items, itemLayoutRes, itemBinder);
    }

    /**
     * Dropping the reference lets the next show() build a new window; the dismiss listener set in
     * show() still schedules onDismissed.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Data getItem(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Refreshes the adapter even when the position was out of range and nothing was removed;
     * returns null in that case.
     */
    public Data removeItem(int position) {
        Data item = null;
        if (items != null && position < items.size()) {
            item = items.remove(position);
        }
        if (null != pagedAdapter && null != pagedAdapter.getAdapter()) {
            pagedAdapter.getAdapter().notifyDataSetChanged();
        }
        return item;
    }

    public void setOutsideTouchEnabled(boolean enabled) {
        // Only acts when the requested state differs, and calls update() only on a visible window
        // so the change takes effect immediately.
        if (null != popupWindow && popupWindow.isOutsideTouchable() != enabled) {
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(enabled);
            if (popupWindow.isShowing()) {
                popupWindow.update();
            }
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public static interface LayoutChangeListener {
        void onLayoutChanged();
    }
}
