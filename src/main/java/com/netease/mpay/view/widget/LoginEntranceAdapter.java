/*
 * RecyclerView adapter that shows one title per login entrance, with subclasses deciding how a
 * title is filled and what a tap does. Each bind sets the title's visibility and click listener
 * afresh, and a tap reports the entrance's entranceType through onItemClick.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.mpay.R;
import com.netease.mpay.server.response.EntranceButton;
import com.netease.mpay.widget.SafeClickListener;

import java.util.List;

public abstract class LoginEntranceAdapter extends RecyclerView.Adapter<LoginEntranceAdapter.EntranceViewHolder> {
    public Context context;
    public List<EntranceButton> items;

    public LoginEntranceAdapter(Context context, List<EntranceButton> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * bindItem passes the same title view as both rootView and tv.
     */
    public abstract void bindChannelTitle(View rootView, TextView tv, EntranceButton e);

    public abstract void onItemClick(int entranceType);

    @Override
    public EntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.netease_mpay__login_entrance_item, parent, false);
        return new EntranceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EntranceViewHolder holder, int position) {
        bindItem(holder, position);
    }

    void bindItem(EntranceViewHolder holder, int position) {
        EntranceButton e = items.get(position);
        View.OnClickListener itemClickListener;
        // A null entry keeps its cell's space but shows no title and takes no taps.
        if (e != null) {
            holder.channelTitle.setVisibility(View.VISIBLE);
            bindChannelTitle(holder.channelTitle, holder.channelTitle, e);
            itemClickListener = new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    onItemClick(e.entranceType);
                }
            }.toListener();
        } else {
            holder.channelTitle.setVisibility(View.INVISIBLE);
            itemClickListener = null;
        }
        // Setting the listener on every bind, null included, clears a listener left on a recycled
        // holder from an earlier position.
        holder.channelTitle.setOnClickListener(itemClickListener);
    }


    @Override
    public int getItemCount() {
        // A null list shows no items instead of failing.
        return items != null ? items.size() : 0;
    }

    public static class EntranceViewHolder extends RecyclerView.ViewHolder {
        public TextView channelTitle;

        public EntranceViewHolder(View itemView) {
            super(itemView);
            channelTitle = itemView.findViewById(R.id.netease_mpay__login_channel_title);
        }
    }


}
