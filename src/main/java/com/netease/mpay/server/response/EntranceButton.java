/*
 * Describes a server-configured login entrance button and decides how it shows. shouldDisplay
 * filters on the enabled flag, the icon name and the type's ChannelConfig. applyStyle fills a
 * TextView and an image view from the title, text colour and image URL, falling back to
 * ChannelConfig resources; the two bind methods differ only in the image size and text inset they
 * pass. EntranceSection drops the first special-type button, and EntranceGroups exposes the first
 * two sections and answers whether a given type should show.
 */
package com.netease.mpay.server.response;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.mpay.widget.image.ImageRequest;

import java.util.ArrayList;

public class EntranceButton {
    /**
     * 默认入口
     */
    public static EntranceButton createDefault() {
        // Type 10001 with an empty title, small layout and no icon, colour or image; enabled is
        // switched on after construction because the constructor is passed false.
        EntranceButton button = new EntranceButton(10001, false, "", false, null, null, null);
        button.enabled = true;
        return button;
    }

    public int entranceType;
    public boolean enabled;
    public String title;
    public boolean useCustomLayout;
    public String iconName;
    public String textColor;
    public String imageUrl;

    public EntranceButton(int entranceType, boolean enabled, String title, boolean isLargeEntrance,
                          String icon, String textColor, String entranceBtnImgUrl) {
        this.entranceType = entranceType;
        this.enabled = enabled;
        this.title = title;
        this.useCustomLayout = isLargeEntrance;
        this.iconName = icon;
        this.textColor = textColor;
        this.imageUrl = entranceBtnImgUrl;
    }

    /**
     * Fills an empty title from the type's nameRes and stores it in the field, so the lookup
     * happens once; if nameRes is zero or less the title stays as is, and a null title is returned
     * as an empty string.
     */
    public String getTitle(Context context) {
        if (TextUtils.isEmpty(title)) {
            int resId = ChannelConfig.getChannel(context, entranceType).nameRes;
            if (resId > 0) {
                title = context.getString(resId);
            }
        }
        return title == null ? "" : title;
    }

    public void bindLargeEntrance(Activity activity, String url, View item, TextView itemBtn) {
        Resources res = activity.getResources();
        applyStyle(activity, res, url, item,
                res.getDimensionPixelSize(R.dimen.netease_mpay__login_entrance_btn_width),
                res.getDimensionPixelSize(R.dimen.netease_mpay__login_entrance_btn_height),
                res.getDimensionPixelSize(R.dimen.netease_mpay__space_34),
                itemBtn);
    }

    public void bindSmallEntrance(Activity activity, String url, View item, TextView itemBtn) {
        Resources res = activity.getResources();
        applyStyle(activity, res, url, item,
                res.getDimensionPixelSize(R.dimen.netease_mpay__login_entrance_small_btn_width),
                res.getDimensionPixelSize(R.dimen.netease_mpay__login_entrance_small_btn_height),
                res.getDimensionPixelSize(R.dimen.netease_mpay__space_20),
                itemBtn);
    }

    /**
     * Types 7 and 14 are special; EntranceSection.getVisibleEntrances skips the first such button.
     */
    public boolean isSpecialType() {
        return 7 == entranceType || 14 == entranceType;
    }

    /**
     * A disabled button never shows. A button without an icon name is hidden when its config is
     * enabled or not new, so it shows only for a config that is both disabled and new; any icon
     * name makes an enabled button show.
     */
    public boolean shouldDisplay(Context context) {
        if (!enabled) {
            return false;
        }

        ChannelConfig config = ChannelConfig.getChannel(context, entranceType);
        if (TextUtils.isEmpty(iconName) && (config.enabled || !config.isNew)) {
            return false;
        }
        return true;
    }

    /**
     * The label is the title, or the config's nameRes string when the title is empty. Padding and
     * gravity are written only when they differ from the current values. The view is loaded from
     * url; imageUrl goes into the request and picks the error drawable: the type's buttonImageRes
     * when it is empty, otherwise the default button drawable, which is also the loading image.
     */
    public final void applyStyle(Activity activity, Resources res, String url, View view, int imgWidth, int imgHeight,
                            int textMarginLeft, TextView textView) {
        ChannelConfig config = ChannelConfig.getChannel(activity, entranceType);
        String textString = TextUtils.isEmpty(title) ? res.getString(config.nameRes) : title;
        int pl;
        int gravity;
        // Labels longer than 8 display units are left-aligned and inset by textMarginLeft; shorter
        // ones are centred with no inset, for example a 10-unit label gets the inset and a 6-unit
        // label does not.
        if (WidgetUtils.getDisplayLength(textString) > 8) {
            pl = textMarginLeft;
            gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else {
            pl = 0;
            gravity = Gravity.CENTER;
        }
        if (textView.getPaddingLeft() != pl) {
            textView.setPadding(pl, 0, 0, 0);
        }
        if (textView.getGravity() != gravity) {
            textView.setGravity(gravity);
        }

        textView.setText(textString);
        // The config's text colour resource is passed to parseColor alongside the server
        // textColor.
        textView.setTextColor(WidgetUtils.parseColor(res, textColor, config.textColorRes));
        (new ImageRequest(imageUrl, imgWidth, imgHeight))
                .setErrorResId(TextUtils.isEmpty(imageUrl) ? config.buttonImageRes :
                        R.drawable.netease_mpay__img_src_btn_default)
                .setLoadingResId(R.drawable.netease_mpay__img_src_btn_default)
                .setClearPlaceholder(true)
                .load(activity, url, view);
    }

    /**
     * One section's buttons, kept in the order they were added.
     */
    public static class EntranceSection {
        public ArrayList<EntranceButton> entrances = new ArrayList<>();

        /**
         * Copies entrances, skipping nulls and only the first button of type 7 or 14; later
         * special buttons stay. Example: types [7, 3, 14] give [3, 14]. A null list gives an empty
         * result.
         */
        public ArrayList<EntranceButton> getVisibleEntrances() {
            ArrayList<EntranceButton> visibleEntrances = new ArrayList<>();
            if (null != entrances) {
                boolean added = false;
                for (EntranceButton button : entrances) {
                    if (null != button && button.isSpecialType() && !added) {
                        added = true;
                        continue;
                    }
                    if (null != button) {
                        visibleEntrances.add(button);
                    }
                }
            }
            return visibleEntrances;
        }
    }

    /**
     * Ordered sections; collapsed hides the second one from getSecondarySection.
     */
    public static class EntranceGroups {
        public ArrayList<EntranceSection> sections;

        public boolean collapsed;

        public EntranceGroups(boolean collapsed) {
            this.collapsed = collapsed;
            this.sections = new ArrayList<EntranceSection>();
        }

        /**
         * Returns the first section's own list, or null when there are no sections or that section
         * is null.
         */
        public ArrayList<EntranceButton> getPrimarySection() {
            EntranceSection primarySection = (null != sections && sections.size() > 0) ? sections.get(0) : null;
            return null == primarySection ? null : primarySection.entrances;
        }

        /**
         * Null when collapsed, when there are fewer than two sections, or when the second section
         * is null; otherwise the second section's list itself.
         */
        public ArrayList<EntranceButton> getSecondarySection() {
            if (collapsed || null == sections || sections.size() <= 1) {
                return null;
            }

            EntranceSection section = sections.get(1);
            return null == section ? null : section.entrances;
        }

        // 判断特定渠道是否打开
        public boolean isEntranceEnabled(Context context, int nEntranceType) {
            if (null == sections) {
                return false;
            }
            for (EntranceSection section :
                    sections) {
                if (null == section || null == section.entrances) {
                    continue;
                }
                for (EntranceButton button :
                        section.entrances) {
                    if (null == button) {
                        continue;
                    }
                    if (button.entranceType == nEntranceType) {
                        return button.shouldDisplay(context);
                    }
                }
            }
            return false;
        }
    }
}
