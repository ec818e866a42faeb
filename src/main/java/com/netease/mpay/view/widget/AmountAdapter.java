/*
 * Lists deposit amounts in a RecyclerView. Each row shows the amount with one unit string and its
 * OrderInit.formatPrice price with another unit. Clicking a row hands that formatted price string
 * to the listener. The amounts array is read by position, and a null array counts as empty.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.mpay.R;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.StatTracker;

public class AmountAdapter extends RecyclerView.Adapter<AmountAdapter.AmountViewHolder> {

    public Context context;
    /**
     * Read by adapter position in onBindViewHolder; null is allowed and yields no rows.
     */
    public int[] amounts;
    public OnAmountSelectedListener listener;

    public AmountAdapter(Context context, int[] amounts, OnAmountSelectedListener listener) {
        this.context = context;
        this.amounts = amounts;
        this.listener = listener;
    }

    @Override
    public AmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with the parent but attachToRoot false lets the row use the parent's layout
        // params while RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.netease_mpay__deposit_amount_item, parent, false);
        AmountViewHolder holder = new AmountViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AmountViewHolder holder, int position) {
        final int amount = amounts[position];
        holder.amountText.setText(amount + context.getString(R.string.netease_mpay__price_unit_dian));
        // Captured as final so the click handler reports this formatted price string, not the
        // integer amount.
        final String price = OrderInit.formatPrice(amount);
        holder.priceText.setText((OrderInit.formatPrice(amount) + context.getString(R.string.netease_mpay__price_unit_yuan)));

        // A new handler is set on every bind, so a recycled row drops the handler from its
        // previous position. A null listener makes the click do nothing.
        holder.selectView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onAmountSelected(price);
                }
            }
        }.toListener());

        // Tags the clickable row with the amount as text, e.g. "100", for StatTracker.
        StatTracker.getInstance().tagView(holder.selectView, String.valueOf(amount));
    }

    @Override
    public int getItemCount() {
        return amounts != null ? amounts.length : 0;
    }

    public static class AmountViewHolder extends RecyclerView.ViewHolder {
        public TextView amountText;
        public TextView priceText;
        public View selectView;

        public AmountViewHolder(View itemView) {
            super(itemView);
            this.selectView = itemView.findViewById(R.id.netease_mpay__select);
            this.amountText = (TextView) itemView.findViewById(R.id.netease_mpay__amount);
            this.priceText = (TextView) itemView.findViewById(R.id.netease_mpay__amount_price);
        }
    }

    /**
     * Receives the formatted price of the clicked row as its argument.
     */
    public interface OnAmountSelectedListener {
        public void onAmountSelected(String amount);
    }

}
