/*
 * Shared base for the login panes. The constructor stores the activity, init data and listener and
 * takes its root from WidgetUtils.inflateStub. show runs render once, lazily, before making the
 * root visible. Subclass fields that are assigned in render stay null until the first successful
 * show.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;

import com.netease.mpay.widget.WidgetUtils;

public abstract class BaseLoginView<InitData, ViewInterface extends BaseLoginListener> {

    public Activity activity;
    public View rootView;
    public InitData data;
    public ViewInterface listener;

    public boolean needsRender;

    public BaseLoginView(Activity activity, View paneStub, InitData initData, ViewInterface viewInterface) {
        this.activity = activity;
        this.rootView = WidgetUtils.inflateStub(activity, paneStub);
        this.data = initData;
        this.listener = viewInterface;
        this.needsRender = true;
    }

    public abstract void render();

    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void show() {
        // Without a root, show neither renders nor clears needsRender, so a later call would try
        // again.
        if (rootView == null) {
            return;
        }

        if (needsRender) {
            render();
            needsRender = false;
        }
        rootView.setVisibility(View.VISIBLE);
    }

    public Activity getActivity() {
        return activity;
    }
}
