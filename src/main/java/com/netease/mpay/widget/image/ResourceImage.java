/*
 * Shows a local drawable resource as a view's background, with optional fade and an optional press
 * highlight.
 */
package com.netease.mpay.widget.image;

import android.content.Context;
import android.view.View;

import com.netease.mpay.R;
import com.netease.mpay.widget.WidgetUtils;

/**
 * 加载一个本机的资源图片
 */
public class ResourceImage {
    public final int resId;
    public boolean fade;
    public boolean resetView;

    public ResourceImage(int resId) {
        this.resId = resId;
        this.fade = true;
        this.resetView = false;
    }

    public ResourceImage setFade(boolean fadeIn) {
        this.fade = fadeIn;
        return this;
    }

    public ResourceImage setResetView(boolean resetView) {
        this.resetView = resetView;
        return this;
    }

    public void display(Context context, String cachePath, View view) {
        // Tagging the view with the resource id replaces any pending URL tag, so an ImageRequest
        // delivery still in flight for that view is dropped by its tag check.
        String tag = String.valueOf(resId);
        view.setTag(R.id.netease_mpay__image_view_tag, tag);
        WidgetUtils.setBackgroundSkinned(context, view, resId, fade);
        if (resetView) {
            WidgetUtils.addPressHighlight(view);
        }
    }

}
