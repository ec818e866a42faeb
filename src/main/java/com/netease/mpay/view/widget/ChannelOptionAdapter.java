/*
 * Renders channel options as list rows whose look and clickability follow each option's enabled
 * flag. Each OptionItem pairs display data (OptionData) with an opaque business value. getView
 * binds one item into an inflated or recycled row. Tapping an enabled row hides its "new" marker,
 * clears showNewTag on the shared OptionData so later rebinds keep it hidden, and hands the item's
 * value to the OptionSelectListener given at construction.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.mpay.widget.image.ImageRequest;

import java.util.ArrayList;

public class ChannelOptionAdapter extends BaseAdapter {

    /**
     * Receives the business value of a tapped row; the boolean passed by this adapter is whether
     * the row's new marker was showing when the row was bound.
     */
    public interface OptionSelectListener<BusinessData> {
        void onSelected(boolean userInitiated, BusinessData data);

    }

    /**
     * Mutable display state for one row; showNewTag is cleared by the adapter after the first
     * click, so instances shared with other code see that change.
     */
    public static class OptionData {
        public String label;
        public boolean enabled;
        public String enabledLogoUrl;
        public String disabledLogoUrl;

        public int cornerRadius;
        public boolean showNewTag;
        public String description;
        public String disabledTip;

        public OptionData(String label, boolean enabled, String enabledLogoUrl, String disabledLogoUrl, int cornerRadius, boolean showNewTag, String description, String disabledTip) {
            this.label = label;
            this.enabled = enabled;
            this.enabledLogoUrl = enabledLogoUrl;
            this.disabledLogoUrl = disabledLogoUrl;
            this.cornerRadius = cornerRadius;
            this.showNewTag = showNewTag;
            this.description = description;
            this.disabledTip = disabledTip;
        }

    }

    /**
     * Pairs one row's display data with the value delivered to the selection listener on click.
     */
    public static class OptionItem<BusinessData> {

        public OptionData option;
        public BusinessData value;

        public OptionItem(OptionData option, BusinessData data) {
            this.option = option;
            this.value = data;
        }
    }


    public Context context;
    public String imageKey;
    /**
     * May be null for getCount, but getItem and getView dereference it and so need a non-null
     * list.
     */
    public ArrayList<OptionItem> options;
    public OptionSelectListener selectionListener;
    /**
     * Used as both width and height of every logo image request; set from a dimension resource in
     * the constructor.
     */
    public int logoSize;

    public ChannelOptionAdapter(Context context, String imageKey, int logoSize, ArrayList<OptionItem> data, OptionSelectListener selectionListener) {
        super();
        this.context = context;
        this.imageKey = imageKey;
        this.options = data;
        this.selectionListener = selectionListener;
        this.logoSize = context.getResources().getDimensionPixelSize(R.dimen.netease_mpay__ic_22);
    }


    @Override
    public int getCount() {
        // A null list yields an empty list view instead of an exception.
        return options != null ? options.size() : 0;
    }


    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked; a negative position would throw from ArrayList.get.
        if (position < options.size()) {
            return options.get(position);
        }
        return null;
    }


    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when items are inserted or removed.
        return position;
    }


    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View reuseView;
        ImageView logo;
        TextView loginOptionTitle;
        View loginOptionNewTag;
        TextView loginOptionDescription;
        View enabledTip;
        TextView disabledTip;

        // A recycled row still carries the previous item's state, so every view below is set on
        // each call, including listeners and visibilities.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.netease_mpay__user_center_entry_option, parent, false);
            reuseView = view;
        } else {
            reuseView = convertView;
        }
        logo = (ImageView) reuseView.findViewById(R.id.netease_mpay__channel_option_logo);
        loginOptionTitle = (TextView) reuseView.findViewById(R.id.netease_mpay__channel_option_title);
        loginOptionNewTag = reuseView.findViewById(R.id.netease_mpay__login_tool_new);
        loginOptionDescription = (TextView) reuseView.findViewById(R.id.netease_mpay__channel_description);
        enabledTip = reuseView.findViewById(R.id.netease_mpay__channel_enabled_tip);
        disabledTip = (TextView) reuseView.findViewById(R.id.netease_mpay__channel_disabled_tip);

        final OptionItem item = options.get(position);
        OptionData game = item.option;
        // Disabled options load their separate disabled logo.
        new ImageRequest(game.enabled ? game.enabledLogoUrl : game.disabledLogoUrl
                , logoSize, logoSize).setErrorResId(game.cornerRadius)
                .load(context, imageKey, logo);
        logo.setVisibility(View.VISIBLE);

        loginOptionTitle.setText(game.label);
        loginOptionTitle.setTextColor(WidgetUtils.getColorCompat(context.getResources(), game.enabled ? R.color.netease_mpay__listview_font_color : R.color.netease_mpay__font_color_gray_disabled));
        loginOptionTitle.setVisibility(View.VISIBLE);

        // Captured at bind time so the click handler reports the marker state the user actually
        // saw, even after it clears showNewTag.
        final boolean newTag = item.option.showNewTag && item.option.enabled;
        loginOptionNewTag.setVisibility(newTag ? View.VISIBLE : View.GONE);
        // The disabled tip shows only for a disabled option with a non-empty tip text; an enabled
        // option always hides it.
        if (item.option.enabled || TextUtils.isEmpty(item.option.disabledTip)) {
            disabledTip.setVisibility(View.GONE);
        } else {
            disabledTip.setText(item.option.disabledTip);
            disabledTip.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(item.option.description)) {
            loginOptionDescription.setText(item.option.description);
            loginOptionDescription.setVisibility(View.VISIBLE);
        } else {
            loginOptionDescription.setVisibility(View.GONE);
        }
        // Disabled rows get a null listener below, which also removes any listener left on a
        // recycled row from an earlier enabled item.
        reuseView.setClickable(item.option.enabled);
        reuseView.setEnabled(item.option.enabled);
        View.OnClickListener listener = item.option.enabled ? new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (null != item && null != item.option) {
                    loginOptionNewTag.setVisibility(View.GONE);
                    // Persists the cleared marker in the data so scrolling the row away and back
                    // does not bring it back.
                    item.option.showNewTag = false;
                    selectionListener.onSelected(newTag, item.value);
                }
            }
        }.toListener()
                : null;

        reuseView.setOnClickListener(listener);
        // The enabled tip is the counterpart of the disabled tip: visible exactly when the option
        // is enabled.
        enabledTip.setVisibility(item.option.enabled ? View.VISIBLE : View.GONE);
        return reuseView;
    }

}
