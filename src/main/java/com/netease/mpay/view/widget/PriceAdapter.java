/*
 * Single-choice grid of prices: each cell holds a normal and a selected variant of the same price
 * label, and binding shows one of them depending on whether the cell's price equals selectedPrice.
 * A tap on another price stores it and rebinds every cell so the highlight moves.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.mpay.R;
import com.netease.mpay.widget.SafeClickListener;

public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceViewHolder> {
    public Context context;
    public int[] prices;
    /**
     * The chosen price value, null until the first tap; it stores a value, not a position, so
     * equal prices in the array are highlighted together.
     */
    public Integer selectedPrice;

    public PriceAdapter(Context context, int[] prices) {
        this.context = context;
        this.prices = prices;
        this.selectedPrice = null;
    }

    public Integer getSelectedPrice() {
        return selectedPrice;
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.netease_mpay__mcard_price_item, parent, false);
        return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        bindPrice(holder, position);
    }

    void bindPrice(PriceViewHolder holder, int position) {
        final int price = prices[position];
        holder.bindPrice(price, context);
        // selectedPrice is unboxed after the null check, so the comparison is numeric.
        final boolean selected = selectedPrice != null && selectedPrice == price;
        if (selected) {
            holder.normalItem.setVisibility(View.GONE);
            holder.selectedItem.setVisibility(View.VISIBLE);
        } else {
            holder.normalItem.setVisibility(View.VISIBLE);
            holder.selectedItem.setVisibility(View.GONE);
        }
        View.OnClickListener l = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Tapping the price already selected changes nothing; no tap clears the selection.
                if (selectedPrice == null || selectedPrice != price) {
                    selectedPrice = price;
                    // Rebinding all cells clears the old highlight, since only the tapped cell's
                    // holder is at hand here.
                    PriceAdapter.this.notifyDataSetChanged();
                }

            }
        }.toListener();
        holder.itemView.setOnClickListener(l);
    }


    @Override
    public int getItemCount() {
        return prices != null ? prices.length : 0;
    }

    public static class PriceViewHolder extends RecyclerView.ViewHolder {
        public View normalItem;
        public View selectedItem;
        public TextView normalPrice;
        public TextView selectedPriceText;

        public PriceViewHolder(View itemView) {
            super(itemView);
            normalItem = itemView.findViewById(R.id.netease_mpay__item_normal);
            selectedItem = itemView.findViewById(R.id.netease_mpay__item_selected);
            // Both variants use the same price id, so each lookup is scoped to its own variant
            // view.
            this.normalPrice = normalItem.findViewById(R.id.netease_mpay__price);
            this.selectedPriceText = selectedItem.findViewById(R.id.netease_mpay__price);
        }

        void bindPrice(int price, Context context) {
            // The label is the number followed by the unit string; both variants get it, so
            // switching visibility needs no new text.
            String priceText = price + context.getString(R.string.netease_mpay__price_unit_yuan);
            normalPrice.setText(priceText);
            selectedPriceText.setText(priceText);
        }

    }

}
