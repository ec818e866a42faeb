/*
 * Holds the views of a download progress dialog: icon, container, title area, message, progress
 * bar and version text. The root view argument is not stored, so code holding this binding reaches
 * the layout only through its children.
 */
package app.mini.upgrade.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressBinding {
    public final LinearLayout dialogContainer;
    public final ProgressBar downloadProgressBar;
    public final TextView messageText;
    public final FrameLayout titleContainer;
    public final TextView titleText;
    public final ImageView upgradeIcon;
    public final TextView versionText;


    /**
     * titleText and messageText are adjacent TextViews, so passing them swapped still compiles.
     */
    public ProgressBinding(View root, ImageView upgradeIcon, LinearLayout dialogContainer, FrameLayout titleContainer, TextView titleText, TextView messageText, ProgressBar downloadProgressBar, TextView versionText) {
        this.upgradeIcon = upgradeIcon;
        this.dialogContainer = dialogContainer;
        this.titleContainer = titleContainer;
        this.titleText = titleText;
        this.messageText = messageText;
        this.downloadProgressBar = downloadProgressBar;
        this.versionText = versionText;
    }

}
