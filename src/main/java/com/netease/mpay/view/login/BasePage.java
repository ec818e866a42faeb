/*
 * Base for pages that take over an Activity's whole content view. onCreate sets the layout, wires
 * the shared back, close and age-tips controls by fixed ids, and then calls the subclass's
 * initViews, so subclasses find those fields already resolved. The data and listener given at
 * construction stay in public fields that subclasses read. Back and close clicks go to the
 * listener's onBack and onClose.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.netease.mpay.R;
import com.netease.mpay.widget.AgeTipsWidget;
import com.netease.mpay.widget.SafeClickListener;

/**
 * D is the page's data type; L is the callback type that receives clicks on the shared back and
 * close buttons.
 */
public abstract class BasePage<D, L extends PageCallback> {

    public Activity activity;
    public D data;
    public L listener;
    public int layoutId;
    public AgeTipsWidget.AgeTipsInfo ageTipsConfig;
    public View backButton;
    public View closeButton;

    public ImageView ageTipsIcon;

    public BasePage(Activity activity, D d, L listener, int layoutId) {
        // Pages built this way use AgeTipsWidget.EMPTY_INFO, and onCreate's enabled and iconType
        // check decides the icon from that shared value.
        this(activity, d, listener, layoutId, AgeTipsWidget.EMPTY_INFO);
    }

    public BasePage(Activity activity, D d, L listener, int layoutId, AgeTipsWidget.AgeTipsInfo ageTipsConfig) {
        this.activity = activity;
        this.data = d;
        this.listener = listener;
        this.layoutId = layoutId;
        this.ageTipsConfig = ageTipsConfig;
    }

    /**
     * Final so every page runs the same order. setContentView must come first because the later
     * findViewById lookups search the new layout. initViews runs last, so subclasses see
     * backButton and ageTipsIcon already set. When activity is null it does nothing, and initViews
     * is not called either.
     */
    public final void onCreate() {
        if (activity == null) {
            return;
        }
        activity.setContentView(layoutId);

        backButton = activity.findViewById(R.id.netease_mpay__go_back);
        // Shows the back button by default; subclasses can hide it afterwards in initViews.
        showBackButton(true);

        closeButton = activity.findViewById(R.id.netease_mpay__close_window);
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);

            closeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    listener.onClose();
                }
            }.toListener());
        }

        final AgeTipsWidget.AgeTipsInfo info = ageTipsConfig;
        if (activity != null) {
            // An icon already assigned to the field is kept; only a null field is looked up by id
            // in the layout.
            if (this.ageTipsIcon == null) {
                this.ageTipsIcon = activity.findViewById(R.id.netease_mpay__icon_agetips);
            }
            final ImageView icon = this.ageTipsIcon;
            if (icon != null) {
                // The icon is hidden when tips are disabled or no icon type is given. Otherwise it
                // is shown, and a click calls the config's onConfirm if a callback is set.
                if (!info.enabled || info.iconType == null) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                    icon.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            if (info.callback != null) {
                                info.callback.onConfirm();
                            }
                        }
                    }.toListener());

                    AgeTipsWidget.bindAgeTips(activity, icon, info);
                }
            }
        }

        initViews();
    }

    /**
     * 子视图初始任务
     */
    public abstract void initViews();

    public void onDestroy() {

    }

    /**
     * Can also be called after onCreate. It looks the button up again if the field is null and
     * reattaches the onBack listener on each call, which replaces the earlier listener rather than
     * adding another.
     */
    public void showBackButton(boolean visible) {
        if (activity == null) {
            return;
        }
        if (backButton == null) {
            backButton = activity.findViewById(R.id.netease_mpay__go_back);
        }
        if (backButton != null) {
            backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            backButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    listener.onBack();
                }
            }.toListener());
        }
    }
}
