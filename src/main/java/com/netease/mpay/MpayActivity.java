/*
 * Activity base that wraps each content layout in a shared action-bar shell. Both setContentView
 * overloads install the shell, apply notch insets, put the caller's content into the shell's
 * content container, and then wire the title, home button and menu visibility from the presenter.
 * How insets are handled depends on notch support and on whether the window draws behind the
 * system bars.
 */
package com.netease.mpay;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.netease.mpay.view.widget.NotchHelper;
import com.netease.mpay.widget.SafeClickListener;

public class MpayActivity extends BaseActivity {

    private void applyWindowInsets() {

        // Without notch support, cutout handling on the window is cleared instead of applying
        // insets.
        if (NotchHelper.getInstance(this).isSupported(this)) {
            boolean layoutInScreenNotch = false;
            // Before API 28 insets are always applied; afterwards only when content is laid out behind the system bars
            if (Build.VERSION.SDK_INT >= 28) {
                int visibility = getWindow().getDecorView().getSystemUiVisibility();
                // Either layout flag means content extends under the system bars, so insets are
                // needed to keep views clear of the notch.
                layoutInScreenNotch = ((visibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN ||
                        ((visibility & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION));
            } else {
                layoutInScreenNotch = true;
            }
            if (layoutInScreenNotch) {
                // The content area and both action buttons each get their own inset target.
                NotchHelper.getInstance(this)
                        .applyInsets(this, getWindow(),
                                new NotchHelper.InsetTarget[]{
                                new NotchHelper.InsetTarget(findViewById(R.id.netease_mpay__activity_content), false, 3),
                                new NotchHelper.InsetTarget(findViewById(R.id.netease_mpay__action_home), true, 1),
                                new NotchHelper.InsetTarget(findViewById(R.id.netease_mpay__action_menu), true, 2)});
            }
        } else {
            NotchHelper.getInstance(this).clearCutout(this, getWindow());
        }
    }

    public void inflateActionBar(BasePresenter presenter) {
        final Activity activity = presenter.activity;
        ((TextView) activity.findViewById(R.id.netease_mpay__action_title)).setText(presenter.title);
        activity.findViewById(R.id.netease_mpay__action_home).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                presenter.handleHomeAction();
            }
        });
        // The menu button shows only for dialog-style presenters and is otherwise removed from the
        // layout.
        activity.findViewById(R.id.netease_mpay__action_menu).setVisibility(presenter.isDialogStyle() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The shell layout is set first, so the content container and action views exist before
        // insets, inflation and action-bar wiring look them up.
        super.setContentView(R.layout.netease_mpay__actionbar_activity);
        applyWindowInsets();
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) findViewById(R.id.netease_mpay__activity_content));
        inflateActionBar(presenter);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(R.layout.netease_mpay__actionbar_activity);
        applyWindowInsets();
        ((ViewGroup) findViewById(R.id.netease_mpay__activity_content)).addView(view, 0, params);
        inflateActionBar(presenter);
    }
}
