/*
 * Drives a dropdown list popup whose last slot may hold one pending entry, sized by ItemConfig's
 * own dimension instead of the regular item height. insertItem appends that entry and popItem
 * removes it, while takeItemAt removes only regular entries. The shared pending flag records
 * whether the tail entry is present. computeHeight sets the list view and shadow heights from
 * resource dimensions and returns the popup height. updateVisibility shows or hides PopupConfig's
 * top and bottom views and resizes when the expanded state flips; those views stay null until
 * onPopupCreated looks them up.
 */
package com.netease.mpay.view.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.mpay.widget.shadow.ShadowLayout;

import java.util.ArrayList;

public abstract class DataPopupWindow<Data> extends DropdownPopup<Data> {
    public PopupConfig popupConfig;
    public ItemConfig itemConfig;
    /**
     * True while the list's last entry is the pending one. It starts true whenever an ItemConfig
     * is given, so the last item of the initial list counts as pending.
     */
    public boolean pending = false;
    public View topView;
    public View bottomView;
    /**
     * Last state passed to updateVisibility. updateVisibility compares against it to decide
     * whether to resize, and takeItemAt sizes with it.
     */
    public boolean expanded = false;

    public DataPopupWindow(ArrayList<Data> items,
                           int popupViewRes,
                           int listViewId,
                           int itemLayoutRes,
                           int itemHeightDimen,
                           int popupWidthDimen,
                           int itemInterspaceDimen,
                           int maxItems,
                           ItemConfig itemConfig,
                           PopupConfig popupConfig,
                           View anchorView,
                           int popupXRes,
                           int shadowViewId,
                           int popupYResAdjust) {
        super(items, popupViewRes, listViewId, itemLayoutRes, itemHeightDimen, popupWidthDimen,
                itemInterspaceDimen, maxItems, anchorView, popupXRes, shadowViewId, popupYResAdjust);
        this.itemConfig = itemConfig;
        this.popupConfig = popupConfig;
        this.pending = itemConfig != null;
    }

    @Override
    public int measureHeight(Activity activity, View popupView) {
        ShadowLayout shadowLayout = null;
        if (shadowViewId != 0) {
            shadowLayout = (ShadowLayout) popupView.findViewById(shadowViewId);
        }
        ListView listView = (ListView) popupView.findViewById(listViewId);
        // Sizes for first layout with the pending entry counted and the popup collapsed,
        // regardless of the pending field. itemConfig and popupConfig must both be non-null here.
        return computeHeight(activity, shadowLayout, listView, items.size(), itemHeightRes,
                itemConfig.itemDimenRes, true, popupConfig.paddingDimenRes, popupConfig.extraDimenRes, false, itemSpacingRes, maxVisibleItems);
    }

    public void insertItem(Activity activity, Data data, boolean expanded) {
        // Only one pending entry exists at a time. If one is already present, data is dropped and
        // only visibility and height are updated.
        if (!pending) {
            // Insert to adapter
            int pendingBeginIndex = getCount();
            // The bound check keeps ArrayList.add from throwing when getCount() is beyond the list
            // size.
            if (items != null && pendingBeginIndex <= items.size()) {
                items.add(pendingBeginIndex, data);
            }
            if (pagedAdapter != null && pagedAdapter.getAdapter() != null) {
                pagedAdapter.getAdapter().notifyDataSetChanged();
            }
        }
        updateVisibility(activity, expanded);
        pending = true;
    }

    public Data takeItemAt(Activity activity, int index) {
        // The pending entry sits at the end and cannot be taken here. An index at or past
        // pendingBeginIndex returns null and leaves list and height untouched.
        int pendingBeginIndex = (pending ? getCount() - 1 : getCount());
        Data data = null;
        if (index < pendingBeginIndex) {
            data = super.removeItem(index);
        }
        // The popup is resized only if the count before removal was within maxVisibleItems; above that,
        // the list scrolls at max height.
        if (data != null && pendingBeginIndex <= maxVisibleItems) {
            ShadowLayout shadowLayout = null;
            if (shadowViewId != 0) {
                View popupView = popupWindow.getContentView();
                shadowLayout = (ShadowLayout) popupView.findViewById(shadowViewId);
            }
            // Recomputes from the reduced items.size() using the current pending and expanded
            // fields.
            final int height = computeHeight(activity, shadowLayout, listView, items.size(), itemHeightRes,
                    itemConfig.itemDimenRes, pending, popupConfig.paddingDimenRes, popupConfig.extraDimenRes,
                    expanded, itemSpacingRes, maxVisibleItems);
            popupWindow.setHeight(height);
            // Replaces the interceptor with one bound to the new height, so a press below the
            // shrunken content dismisses the popup.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // a touch action down event below the popup content dismisses the popupWindow
                    if (popupWindow.isOutsideTouchable() && event != null
                            && event.getAction() == MotionEvent.ACTION_DOWN && event.getY() > height) {
                        dismiss();
                        return true;
                    } else
                        return false;
                }
            });
        }
        return data;
    }

    public Data popItem(Activity activity, boolean expanded) {
        Data data = null;
        // Removes the tail entry only when pending. pending is cleared either way, so a second
        // call returns null.
        if (pending) {
            int insertItemIndex = getCount() - 1;
            data = super.removeItem(insertItemIndex);
        }
        pending = false;
        updateVisibility(activity, expanded);
        return data;
    }

    @Override
    public void onPopupCreated(Activity activity, PopupWindow popupWindow) {
        if (popupConfig != null) {
            View popupView = popupWindow.getContentView();
            topView = popupView.findViewById(popupConfig.topViewId);
            bottomView = popupView.findViewById(popupConfig.bottomViewId);
            // Starts collapsed. Because expanded is initially false, this call only hides the two
            // views and does not resize.
            updateVisibility(activity, false);
            onBindView(topView);
        }
    }

    public abstract void onBindView(View topView);

    /**
     * Returns the outer popup height. With pending set, the last entry is removed from the count
     * and added back as the ItemConfig dimension plus one spacing. Example with item 40, spacing
     * 4, pending item 30, three items including the pending one and max 5: the list gets
     * 2*40+4+30+4 = 118. With shadow distance 2 and radius 6 the result is 126. Without a shadow
     * view the content height is returned unchanged.
     */
    public final int computeHeight(Activity activity, ShadowLayout shadowLayout,
                              ListView listView,
                              int itemCount, int itemHeightId, int itemDimenId, boolean pending,
                              int popupPaDimenId, int popupExDimenId, boolean expanded,
                              int itemInterspaceDimen, int maxItems) {
        if (pending) {
            itemCount -= 1;
        }
        int height = 0;
        int shadowHeight;
        if (itemCount < maxItems) {
            height += activity.getResources().getDimensionPixelSize(itemHeightId) * itemCount
                    + activity.getResources().getDimensionPixelSize(itemInterspaceDimen) * (itemCount - 1);
            if (pending) {
                height += activity.getResources().getDimensionPixelSize(itemDimenId)
                        + activity.getResources().getDimensionPixelSize(itemInterspaceDimen);
            }
            shadowHeight = height;
            // Below the cap the list keeps its fitted height; expanding only enlarges the outer
            // height by padding plus extra.
            if (expanded) {
                shadowHeight += activity.getResources().getDimensionPixelSize(popupPaDimenId)
                        + activity.getResources().getDimensionPixelSize(popupExDimenId);
            }
        } else {
            // At or above the cap the pending entry adds no height. The outer height stays fixed,
            // and expanding shrinks the list by padding plus extra instead.
            height += activity.getResources().getDimensionPixelSize(itemHeightId) * maxItems
                    + activity.getResources().getDimensionPixelSize(itemInterspaceDimen) * (maxItems - 1);
            shadowHeight = height;
            if (expanded) {
                height -= activity.getResources().getDimensionPixelSize(popupExDimenId);
                height -= activity.getResources().getDimensionPixelSize(popupPaDimenId);
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
        if (shadowLayout != null) {
            ViewGroup.LayoutParams shadowParams = shadowLayout.getLayoutParams();
            // Shadow distance and radius are added on top of the content height, and the sum is
            // truncated to int. This total becomes the return value.
            shadowParams.height = shadowHeight + (int) (shadowLayout.getShadowDistance() + shadowLayout.getShadowRadius());
            shadowLayout.setLayoutParams(shadowParams);
            shadowHeight = shadowParams.height;
        }
        return shadowHeight;
    }

    public final void updateVisibility(Activity activity, boolean expanded) {
        if (topView != null) {
            topView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
        if (bottomView != null) {
            bottomView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
        // Only a change of state resizes. pending is passed as !expanded rather than the field, so
        // a collapsed popup is sized with room for the pending entry and an expanded one without
        // it.
        if (this.expanded != expanded) {
            View popupView = popupWindow.getContentView();
            ShadowLayout shadowLayout = null;
            if (shadowViewId != 0) {
                shadowLayout = (ShadowLayout) popupView.findViewById(shadowViewId);
            }
            popupWindow.setHeight(computeHeight(activity, shadowLayout, listView, items.size(), itemHeightRes,
                    itemConfig.itemDimenRes, !expanded, popupConfig.paddingDimenRes, popupConfig.extraDimenRes, expanded, itemSpacingRes, maxVisibleItems));
        }
        this.expanded = expanded;
    }

    /**
     * Ids of the views shown only while expanded, plus the two dimensions computeHeight adds to or
     * subtracts from heights in that state.
     */
    public static class PopupConfig {
        public int topViewId;
        public int paddingDimenRes;
        public int bottomViewId;
        public int extraDimenRes;

        public PopupConfig(int topViewId, int paddingDimenId, int bottomViewId, int extraDimenId) {
            this.topViewId = topViewId;
            this.paddingDimenRes = paddingDimenId;
            this.bottomViewId = bottomViewId;
            this.extraDimenRes = extraDimenId;
        }
    }

    /**
     * Holds the height dimension used for the pending entry.
     */
    public static class ItemConfig {
        public int itemDimenRes;

        public ItemConfig(int dimensionId) {
            this.itemDimenRes = dimensionId;
        }
    }
}
