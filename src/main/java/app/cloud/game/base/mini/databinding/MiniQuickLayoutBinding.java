/*
 * Holds the already found views of the quick start layout so callers reach them through fields.
 * The constructor copies its eight arguments into the matching fields and does no lookup or null
 * check, so whatever builds it must supply every view.
 */
package app.cloud.game.base.mini.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of layout mini_quick_layout, as MiniQuickView looks them up: the background, the
 * start progress area (text and bar), the login/start button with its text, and the version.
 */
public final class MiniQuickLayoutBinding {
    /**
     * The root is typed as a plain View, so any view can be passed as the root without a cast.
     */
    public final View root;
    public final ImageView miniBg;
    public final LinearLayout miniGameStart;
    public final FrameLayout miniGoLogin;
    public final TextView miniGoLoginText;
    public final TextView miniStartDesc;
    public final ProgressBar miniStartProgress;
    public final TextView miniVersion;

    public MiniQuickLayoutBinding(View root, ImageView miniBg, LinearLayout miniGameStart, FrameLayout miniGoLogin,
            TextView miniGoLoginText, TextView miniStartDesc, ProgressBar miniStartProgress, TextView miniVersion) {
        this.root = root;
        this.miniBg = miniBg;
        this.miniGameStart = miniGameStart;
        this.miniGoLogin = miniGoLogin;
        this.miniGoLoginText = miniGoLoginText;
        this.miniStartDesc = miniStartDesc;
        this.miniStartProgress = miniStartProgress;
        this.miniVersion = miniVersion;
    }
}
