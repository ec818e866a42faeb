/*
 * Finds the first description item in the PayChannelAdapter and passes the item count, the child's
 * adapter position and that index (-1 when absent) to the subclass's applyOffsets for each child.
 */
package com.netease.mpay.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.mpay.Logger;

import java.util.ArrayList;

public abstract class SpanItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        try {
            PayChannelAdapter adapter = (PayChannelAdapter) parent.getAdapter();
            int itemCount = adapter.getItemCount();
            // Can be RecyclerView.NO_POSITION (-1) for views being removed; it is passed on
            // unchanged.
            int viewPosition = parent.getChildAdapterPosition(view);
            ArrayList<PayChannelAdapter.PayChannelItem> items = adapter.getItems();
            int descriptionIndex = -1;
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    PayChannelAdapter.PayChannelItem item = items.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (PayChannelAdapter.TYPE_DESCRIPTION == item.type) {
                        descriptionIndex = i;
                        break;
                    }
                }
            }
            applyOffsets(outRect, itemCount, viewPosition, descriptionIndex);
        } catch (ClassCastException | NullPointerException e) {
            Logger.log(e);
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    public abstract void applyOffsets(Rect outRect, int itemCount, int viewPosition, int descriptionIndex);
}
