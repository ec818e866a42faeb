/*
 * Holds the upgrade detail screen's views, passed in by the caller with no lookup here; of eleven
 * arguments ten are stored, and btnRow is dropped.
 */
package app.mini.upgrade.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class UpgradeDetailBinding {
    public final FrameLayout rootView;
    public final ImageView logo;
    public final View container;
    public final ScrollView titleContainer;
    public final View close;
    public final TextView currentVersion;
    public final TextView messageText;
    public final View mask;
    /**
     * Typed RecyclerView, and titleContainer a ScrollView, so code using these fields must treat
     * them as those widgets.
     */
    public final RecyclerView titleText;
    public final View upgradeButton;


    /**
     * close and btnRow are adjacent View parameters, as currentVersion and messageText are
     * adjacent TextViews, so swapping either pair compiles.
     */
    public UpgradeDetailBinding(FrameLayout frameLayout, ImageView logo, View container, ScrollView titleContainer, View close, View btnRow, TextView currentVersion, TextView messageText,
                                View mask, RecyclerView titleText, View upgradeButton) {
        this.rootView = frameLayout;
        this.logo = logo;
        this.container = container;
        this.titleContainer = titleContainer;
        this.close = close;
        this.currentVersion = currentVersion;
        this.messageText = messageText;
        this.mask = mask;
        this.titleText = titleText;
        this.upgradeButton = upgradeButton;
    }

}
