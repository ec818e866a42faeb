/*
 * Shows or hides an ImageView mouse cursor and hides it whenever a "mouse draw change" event
 * reports muted. When the cursor becomes visible on an attached view, its image is decoded from a
 * Base64 field of the shared InputLayoutUtils.currentConfig string and loaded with Glide. The
 * hotspot offsets are read from the same config and kept within 0..padding.
 */
package app.input.mapping;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.netease.android.zennorio.gaming.R;

import enhance.event.Subscribe;
import app.gaming.session.BooleanEvent;
import app.xlog.XLogFileUtil;
import com.bumptech.glide.Glide;
import common.util.ToastUtils;

import androidx.core.view.ViewCompat;

public class MouseCursorView {
    public ImageView cursorView;
    /**
     * lastConfig is compared by reference, so the same config string does not start a second load.
     */
    public String lastConfig = null;
    public String lastImageUrl = null;
    public float baseWidth = ToastUtils.dpToPx(221);
    public float baseHeight = ToastUtils.dpToPx(130);
    public final int padding = ToastUtils.dpToPx(16);
    public float offsetX = 0;
    public float offsetY = 0;
    public float cursorX = 0;
    public float cursorY = 0;
    public volatile boolean visible = false;

    @Subscribe("mouse draw change")
    public final void on(BooleanEvent event) {
        // Only hiding is driven here; an event that is not muted leaves the cursor as it is.
        if (event.muted) {
            setVisible(false);
        }
    }

    public final void loadCursorImage() {
        String config = InputLayoutUtils.currentConfig;
        if (config == null || config == this.lastConfig) {
            return;
        }
        // Recorded before parsing, so a config whose image fails to decode is not parsed again
        // until currentConfig changes.
        this.lastConfig = config;
        String[] items = config.split(" ");
        // Only configs tagged "100" carry a Base64 cursor image in the fourth field.
        if (items.length >= 4 && "100".equals(items[0]) && !TextUtils.isEmpty(items[3])) {
            if (items[3].equals(this.lastImageUrl))
                return;
            byte[] decode;
            try {
                decode = Base64.decode(items[3], Base64.DEFAULT);
            } catch (Exception exception) {
                return;
            }
            ImageView imageView = this.cursorView;
            if (imageView != null && imageView.getContext() != null) {
                try {
                    // The offsets come from the second and third fields, scaled so that 32 equals the
                    // padding. A failed parse keeps the old offsets before clamping.
                    this.offsetX = Float.parseFloat(items[1]) / 32.0F * padding;
                    // Example: with padding 48 px, field values "16" and "40" give 24 and 60, and
                    // the clamp below turns 60 into 48.
                    this.offsetY = Float.parseFloat(items[2]) / 32.0F * padding;
                } catch (Exception exception) {
                    XLogFileUtil.logThrowable(exception);
                }
                this.offsetX = Math.max(0, Math.min(padding, offsetX));
                this.offsetY = Math.max(0, Math.min(padding, offsetY));
                Glide.with(this.cursorView.getContext()).load(decode).placeholder(R.drawable.gaming_default_mouse).into(this.cursorView);
            }
        }
    }

    public final void setVisible(boolean visible) {
        if (visible == this.visible) {
            return;
        }
        this.visible = visible;
        // The flag changes even when the view is detached, so a later call with the same value
        // returns early and does not update the view.
        if (this.cursorView != null && ViewCompat.isAttachedToWindow(this.cursorView)) {
            this.cursorView.setVisibility(this.visible ? View.VISIBLE : View.GONE);
            if (!this.visible) {
                return;
            }
            loadCursorImage();
        }
    }
}
